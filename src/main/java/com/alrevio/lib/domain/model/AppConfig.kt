/*
 * Models the app's remote configuration as nested data classes whose JSON keys are bound by Gson's
 * @SerializedName, with most fields nullable so that absent keys come through as null. Feedback
 * holds an unsolved and a solved question set, each with a version number. Question is Parcelable
 * through a hand-written writeToParcel and CREATOR that must stay in the same field order, while
 * Option, Description and Field use Parcelize-generated code. Description and Field choose English
 * or Chinese text from the device locale and fall back to English. Description.format rewrites its
 * texts in place, so Question.deepCopy gives each copy its own Description objects.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import java.util.Locale

data class AppConfig(
    val minVersion: String,
    val account: Account?,
    val referral: Referral?,
    val report: Report?,
    val gamification: Feature?,
    val refreshInterval: Long?,
    val signInCheckInterval: Long?,
    val faqsUrl: String?
) {
    data class Account(
        @SerializedName("mandatory") val mandatory: Mandatory?,
    ) {
        data class Mandatory(
            @SerializedName("newSnappers") val newSnappers: Boolean?,
            @SerializedName("existingSnappers") val existingSnappers: Boolean?,
            @SerializedName("message") val message: String?
        )
    }

    data class Referral(
        @SerializedName("referrer") val referrer: Referrer?,
        @SerializedName("reportSentScreen") val reportSentScreen: ReferralScreen?,
        @SerializedName("reportRatedScreen") val reportRatedScreen: ReferralScreen?,
        @SerializedName("referFriendsScreen") val referFriendsScreen: ReferralScreen?
    ) {
        data class Referrer(
            @SerializedName("message") val message: Field?,
            @SerializedName("urlPrefix") val urlPrefix: String?
        )

        data class ReferralScreen(
            @SerializedName("heroImage") val heroImage: String?,
            @SerializedName("header") val header: Field?,
            @SerializedName("subheader") val subheader: Field?,
            @SerializedName("body") val body: Field?,
            @SerializedName("button") val button: Field?
        )
    }

    data class Report(
        @SerializedName("basicAuthority") val basicAuthority: BasicAuthority?,
        @SerializedName("image") val image: Image?,
        @SerializedName("incidentListLocationTolerance") val incidentListLocationTolerance: Int?,
    ) {
        /**
         * The Kotlin name maxDistance differs from the JSON key maxDistanceAllowed, so renaming
         * the property does not change the key being read.
         */
        data class Image(
            @SerializedName("maxDistanceAllowed") val maxDistance: Int?
        )

        data class BasicAuthority(
            @SerializedName("promptCopy") val promptCopy: String?
        )
    }

    data class Feature(
        @SerializedName("isEnabled") val isEnabled: Boolean?
    )

    data class Feedback(
        @SerializedName("unsolved") val unsolved: Content,
        @SerializedName("solved") val solved: Content,
    ) {
        data class Content(
            @SerializedName("version") val version: Int,
            @SerializedName("questions") val questions: List<Question> = emptyList()
        ) {
            data class Question(
                @SerializedName("questionId") val questionId: Int,
                @SerializedName("description") var description: Description,
                @SerializedName("type") val type: String,
                @SerializedName("iconUrl") val iconUrl: String?,
                @SerializedName("skippable") val skippable: Boolean,
                @SerializedName("options") val options: List<Option>
            ) : Parcelable {

                /**
                 * Parcelize generates the parcel code here; isExclusive and askForInput default to
                 * false when the constructor is called without them.
                 */
                @Parcelize
                data class Option(
                    @SerializedName("optionId") val optionId: Int,
                    @SerializedName("description") var description: Description,
                    @SerializedName("isExclusive") val isExclusive: Boolean = false,
                    @SerializedName("askForInput") val askForInput: Boolean = false,
                    @SerializedName("nextQuestionId") val nextQuestionId: Int?,
                ): Parcelable

                /** Copies the question with new description instances for it and for each of its options. */
                fun deepCopy() = copy(
                    description = description.copy(),
                    options = options.map { it.copy(description = it.description.copy()) }
                )

                override fun describeContents(): Int = 0

                /**
                 * The write order is questionId, description, type, iconUrl, skippable and then
                 * the options; createFromParcel reads in exactly this order, so any change here
                 * must be mirrored there.
                 */
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(questionId)
                    description.writeToParcel(dest, flags)
                    dest.writeString(type)
                    dest.writeString(iconUrl)
                    // The Boolean goes out as the int 1 or 0 and is read back as true for any
                    // non-zero value.
                    dest.writeInt(if (skippable) 1 else 0)
                    // Writing the count first tells the reader how many options follow; an empty
                    // list writes 0 and reads back as an empty list.
                    dest.writeInt(options.size)
                    options.forEach {
                        it.writeToParcel(dest, flags)
                    }
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
                        // Each nested Description and Option is read with its Parcelize creator,
                        // matching the way they were written with writeToParcel.
                        override fun createFromParcel(parcel: Parcel) = Question(
                            parcel.readInt(),
                            parcelableCreator<Description>().createFromParcel(parcel),
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readInt() != 0,
                            List(parcel.readInt()) { parcelableCreator<Option>().createFromParcel(parcel) }
                        )

                        override fun newArray(size: Int) = arrayOfNulls<Question>(size)
                    }
                    /**
                     * These are the values expected in the question's type string for
                     * single-choice and multiple-choice questions.
                     */
                    const val QUESTION_TYPE_SINGLE = "SINGLE_SELECT"
                    const val QUESTION_TYPE_MULTIPLE = "MULTI_SELECT"
                }
            }

            @Parcelize
            data class Description(
                @SerializedName("en") var en: String,
                @SerializedName("zh") var zh: String?,
            ) : Parcelable {
                /**
                 * With the locale language "zh", the zh text is returned, or en when zh is null;
                 * any other language, for example "fr", gets en.
                 */
                fun localise(): String {
                    val language = Locale.getDefault().language

                    return when (language) {
                        "en" -> {
                            en
                        }
                        "zh" -> {
                            zh
                        }
                        else -> {
                            null
                        }
                    } ?: en
                }

                // Replaces the authority name and report date placeholders in the given text.
                private fun format(
                    value: String, authorityName: String = "", reportDate: String = ""
                ): String {
                    return value.replace(PLACEHOLDER_AUTHORITY_NAME, authorityName)
                        .replace(PLACEHOLDER_REPORT_DATE, reportDate)
                }

                /**
                 * This mutates the object rather than returning a value. For example, en "Sent to
                 * {{authority.fullName}}" with authorityName "Parks" becomes "Sent to Parks", and
                 * a second call changes nothing because the placeholder is gone. A null zh stays
                 * null.
                 */
                fun format(authorityName: String, reportDate: String) {
                    en = format(en, authorityName, reportDate)
                    zh = zh?.let { format(it, authorityName, reportDate) }
                }
            }
        }

        companion object {
            /**
             * These exact tokens are the ones Description.format searches for and replaces.
             */
            const val PLACEHOLDER_AUTHORITY_NAME = "{{authority.fullName}}"
            const val PLACEHOLDER_REPORT_DATE = "{{report.date}}"
        }
    }

    /**
     * Field is the localised text type that the referral settings use, with the same en/zh pair as
     * Description.
     */
    @Parcelize
    data class Field(
        @SerializedName("en") var en: String,
        @SerializedName("zh") var zh: String?
    ) : Parcelable {
        /**
         * This is the same rule as Description.localise: Chinese is used only when the locale
         * language is "zh" and zh is set, and English is used in every other case.
         */
        fun localise(): String {
            val language = Locale.getDefault().language

            return when (language) {
                "en" -> {
                    en
                }
                "zh" -> {
                    zh
                }
                else -> {
                    null
                }
            } ?: en
        }
    }
}

/*
 * Models a form field definition as a sealed family of five kinds, each with its own value check
 * and its own Parcelable encoding. Text and switch kinds accept any value, integer and float kinds
 * require parseable numbers, and the list kind requires one of its options. None of the validate
 * implementations read isMandatory or defaultValue. Each kind writes name, displayName, the
 * mandatory flag as 1 or 0, and defaultValue, and its CREATOR reads them back in the same order.
 * ListAdditionalField alone writes its options array between displayName and the flag.
 */
package com.alrevio.lib.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Subclasses override every open property. All kinds except the list kind pass emptyArray() for
 * options, so options is never null, even when it is unused.
 */
sealed class AdditionalField(
    open val name: String,
    open val displayName: String,
    open val options: Array<String>,
    open val isMandatory: Boolean,
    open val defaultValue: String?
): Parcelable {

    /**
     * Reports whether a nullable raw value fits this field's kind; mandatory and default handling
     * are left to callers.
     */
    abstract fun validate(value: String?): Boolean

    class TextAdditionalField(
        override val name: String,
        override val displayName: String,
        override val isMandatory: Boolean,
        override val defaultValue: String?
    ): AdditionalField(name, displayName, emptyArray(), isMandatory, defaultValue)  {

        /**
         * Always returns true, so null, empty and arbitrary text all pass.
         */
        override fun validate(value: String?): Boolean {
            return true
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<TextAdditionalField> = object :
                Parcelable.Creator<TextAdditionalField> {
                // Reads the fields in the order writeToParcel writes them. The two !! reads throw
                // if name or displayName came back null, while defaultValue may stay null.
                // readInt() != 0 turns the stored 1 or 0 back into a Boolean.
                override fun createFromParcel(parcel: Parcel): TextAdditionalField =
                    TextAdditionalField(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<TextAdditionalField?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * The write order must match createFromParcel exactly; the flags argument is not used.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(displayName)
            out.writeInt(if (isMandatory) 1 else 0)
            out.writeString(defaultValue)
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    class IntegerAdditionalField(
        override val name: String,
        override val displayName: String,
        override val isMandatory: Boolean,
        override val defaultValue: String?
    ): AdditionalField(name, displayName, emptyArray(), isMandatory, defaultValue)  {

        /**
         * toIntOrNull returns null for null, decimal or out-of-range text. For example, "42"
         * passes, while "4.2" and "3000000000" fail.
         */
        override fun validate(value: String?): Boolean {
            return value?.toIntOrNull() != null
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<IntegerAdditionalField> = object :
                Parcelable.Creator<IntegerAdditionalField> {
                override fun createFromParcel(parcel: Parcel): IntegerAdditionalField =
                    IntegerAdditionalField(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<IntegerAdditionalField?> =
                    arrayOfNulls(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(displayName)
            out.writeInt(if (isMandatory) 1 else 0)
            out.writeString(defaultValue)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    class FloatAdditionalField(
        override val name: String,
        override val displayName: String,
        override val isMandatory: Boolean,
        override val defaultValue: String?
    ): AdditionalField(name, displayName, emptyArray(), isMandatory, defaultValue)  {

        /**
         * toFloatOrNull accepts text such as "4.2", "-7" and "1e3". Null and text such as "abc"
         * fail.
         */
        override fun validate(value: String?): Boolean {
            return value?.toFloatOrNull() != null
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<FloatAdditionalField> = object :
                Parcelable.Creator<FloatAdditionalField> {
                override fun createFromParcel(parcel: Parcel): FloatAdditionalField =
                    FloatAdditionalField(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<FloatAdditionalField?> =
                    arrayOfNulls(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(displayName)
            out.writeInt(if (isMandatory) 1 else 0)
            out.writeString(defaultValue)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    class ListAdditionalField(
        override val name: String,
        override val displayName: String,
        override val options: Array<String>,
        override val isMandatory: Boolean,
        override val defaultValue: String?
    ): AdditionalField(name, displayName, options, isMandatory, defaultValue)  {

        /**
         * Uses exact, case-sensitive equality against options. Null never matches because options
         * holds only non-null strings, and an empty options array rejects every value.
         */
        override fun validate(value: String?): Boolean {
            return value in options
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<ListAdditionalField> = object :
                Parcelable.Creator<ListAdditionalField> {
                // createStringArray is read third, between displayName and the flag, to mirror
                // writeToParcel. The !! throws if a null array was written.
                override fun createFromParcel(parcel: Parcel): ListAdditionalField =
                    ListAdditionalField(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.createStringArray()!!,
                        parcel.readInt() != 0,
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<ListAdditionalField?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * The options array goes third here, so this parcel layout differs from the layout of the
         * other four kinds.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(displayName)
            out.writeStringArray(options)
            out.writeInt(if (isMandatory) 1 else 0)
            out.writeString(defaultValue)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    class SwitchAdditionalField(
        override val name: String,
        override val displayName: String,
        override val isMandatory: Boolean,
        override val defaultValue: String?
    ): AdditionalField(name, displayName, emptyArray(), isMandatory, defaultValue)  {

        /**
         * Like the text kind, it always returns true, so no on or off format is checked.
         */
        override fun validate(value: String?): Boolean {
            return true
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SwitchAdditionalField> = object :
                Parcelable.Creator<SwitchAdditionalField> {
                override fun createFromParcel(parcel: Parcel): SwitchAdditionalField =
                    SwitchAdditionalField(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<SwitchAdditionalField?> =
                    arrayOfNulls(size)
            }
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(displayName)
            out.writeInt(if (isMandatory) 1 else 0)
            out.writeString(defaultValue)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}

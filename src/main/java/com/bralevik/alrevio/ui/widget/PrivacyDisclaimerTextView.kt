/*
 * Renders the privacy disclaimer as small grey text in which the collection notice and privacy
 * policy phrases become tappable spans that open a web view. The collection notice lambda reads
 * isNBNCollectionNotice when tapped, so setting the flag after construction still changes which
 * page opens.
 */
package com.bralevik.alrevio.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.openWebView
import com.bralevik.alrevio.util.highlightText
import org.jetbrains.anko.textColor

@SuppressLint("Recycle")
class PrivacyDisclaimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatTextView(context, attrs, defStyle) {

    /**
     * When isNBNCollectionNotice is true the second notice page opens, otherwise the default one.
     */
    private var collectionNoticeAction: () -> Unit = {
        context.openWebView(
                title = context.getString(R.string.privacy_disclaimer_collection_notice),
                url = if (isNBNCollectionNotice) {
                    "https://www.reports.example/privacy-collection-notice-2/"
                } else {
                    "https://www.reports.example/privacy-collection-notice/"
                }
        )
    }

    private val privacyPolicyAction: () -> Unit = {
        context.openWebView(
                title = context.getString(R.string.privacy_disclaimer_privacy_policy),
                url = "https://www.reports.example/privacy-policy/"
        )
    }

    init {
        // Plain float sizes are taken as scaled pixels.
        textSize = 12f
        textColor = ContextCompat.getColor(context, R.color.grey3)

        val disclaimer = context.getString(R.string.privacy_disclaimer)

        /**
         * Create a spannable string so we can attach clickable actions
         * to the collection notice and the privacy policy
         */
        val spannableString = SpannableStringBuilder(disclaimer)
        // The phrase passed here is the same string resource used as the web view title, so the
        // tapped words and the page title match.
        spannableString.highlightText(
                context,
                disclaimer,
                context.getString(R.string.privacy_disclaimer_collection_notice),
                false,
                false,
                R.color.primary
        ) { collectionNoticeAction() }
        spannableString.highlightText(
                context,
                disclaimer,
                context.getString(R.string.privacy_disclaimer_privacy_policy),
                false,
                false,
                R.color.primary
        ) { privacyPolicyAction() }

        text = spannableString

        /**
         * Let the clickable spans respond to taps
         */
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Defaults to false and is read only at tap time, so it may be set any time before the user
     * taps.
     */
    var isNBNCollectionNotice = false

}

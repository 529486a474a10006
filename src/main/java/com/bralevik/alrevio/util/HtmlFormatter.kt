package com.bralevik.alrevio.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Turns HTML resource strings into styled text.
 */
object HtmlFormatter {

    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun format(html: String): Spanned = fromHtml(html)
}

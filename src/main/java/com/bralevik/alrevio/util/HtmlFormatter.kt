package com.bralevik.alrevio.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Reads strings that carry HTML markup (bold, links, line breaks) into styled text.
 */
object HtmlFormatter {

    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun format(html: String): Spanned = fromHtml(html)

    fun toPlainText(html: String): String = fromHtml(html).toString()
}

fun String.formatHtml(): Spanned = HtmlFormatter.fromHtml(this)

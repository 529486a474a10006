/*
 * Helpers for styling and observing views. highlightText puts bold, color, click and underline
 * spans on the first match of a substring, and setHighlightedText shows the result on a TextView.
 * Other helpers debounce text changes with RxJava, read the status bar height, expand an app bar
 * when its content fits, map a Boolean to a visibility, and show a dialog only when no visible
 * dialog of the same class exists.
 */
package com.bralevik.alrevio.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.widget.textChanges
import com.bralevik.alrevio.R
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun SpannableStringBuilder.highlightText(
    context: Context,
    text: String,
    highlight: String,
    bold: Boolean = true,
    underline: Boolean = false,
    @ColorRes color: Int? = R.color.colorPrimary,
    onClick: () -> Unit = { }
): SpannableStringBuilder {
    // Only the first occurrence is styled, and offsets come from text, so text must match this
    // builder's content; "Read terms" with highlight "terms" gives start 5 and end 10. A missing
    // highlight gives start -1, which setSpan rejects.
    val start = text.indexOf(highlight)
    val end = start + highlight.length
    val flag = Spanned.SPAN_INCLUSIVE_INCLUSIVE

    setSpan(StyleSpan(if (bold) Typeface.BOLD else Typeface.NORMAL), start, end, flag)

    if (color != null) {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, flag)
    }

    setSpan(
        object : ClickableSpan() {
            override fun onClick(textView: View) = onClick()

            // Left empty so the click span adds no link color or underline; the look comes only
            // from the other spans.
            override fun updateDrawState(ds: TextPaint) = Unit
        },
        start,
        end,
        flag
    )

    if (underline) {
        setSpan(UnderlineSpan(), start, end, flag)
    }

    return this
}

/**
 * Emits only after typing has paused for 150 ms, and delivers on the debounce scheduler, not the
 * UI thread.
 */
fun EditText.debouncedTextChanges(): Observable<CharSequence> =
    textChanges()
        .debounce(150, TimeUnit.MILLISECONDS)

/**
 * Uses the top edge of the window's visible display frame as the status bar height.
 */
fun Activity.statusBarHeight(): Int {
    val rect = Rect()
    window.decorView.getWindowVisibleDisplayFrame(rect)

    return rect.top
}

/**
 * Expands the bar only when the scroll view is at least as tall as its first child, so the content
 * cannot scroll; with no child nothing happens.
 */
fun AppBarLayout.expandIfNotScrollable(scrollView: NestedScrollView) {
    scrollView.getChildAt(0)?.let { child ->
        if (scrollView.height >= child.height) {
            setExpanded(true)
        }
    }
}

/**
 * color is non-null here, so a color span is always applied.
 */
fun TextView.setHighlightedText(
    text: String,
    highlight: String,
    bold: Boolean = true,
    underline: Boolean = false,
    @ColorRes
    color: Int = R.color.colorPrimary,
    onClick: () -> Unit = {}
) {
    val spannableString = SpannableStringBuilder(text)
    this.text = spannableString.highlightText(context, text, highlight, bold, underline, color, onClick)
}

/**
 * Synchronized on a top-level function locks the file's class, so all calls run one at a time. The
 * class name is the tag: a visible dialog of the same class blocks this one, but one that is added
 * and not visible does not.
 */
@Synchronized
fun DialogFragment.showDialogOnce(fragmentManager: FragmentManager) {
    val tag = this.javaClass.name

    if (fragmentManager.findFragmentByTag(tag)?.isVisible != true) {
        this.show(fragmentManager, tag)
    }
}

/**
 * true gives VISIBLE, false gives GONE, never INVISIBLE.
 */
fun Boolean.visibilityOf(): Int =
    if (this) View.VISIBLE else View.GONE

fun EditText.onTextChanged(changeListener: (String) -> Unit) {
    // Reports the trimmed text after each change
    doAfterTextChanged(TextChangedAction(changeListener, this@onTextChanged))
}

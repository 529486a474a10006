/*
 * A layout showing an error image, title, message and retry button, filled from XML attributes at
 * inflation or later from code. setType maps a throwable to a preset image and string pair, then
 * passes the strings through setTitleAndMessageRes to setTitleAndMessage, where a null text hides
 * its view.
 */
package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.exception.NoNetworkException
import kotlinx.android.synthetic.main.widget_error_view.view.*

class ErrorView(context : Context, attrs : AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        init(context, attrs)
    }

    private fun init(context : Context, attrs : AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.widget_error_view, this, true)

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ErrorView).run {
                imgErrorView.setImageDrawable(getDrawable(R.styleable.ErrorView_errorImage))
                txtErrorTitle.text = getText(R.styleable.ErrorView_errorTitle)
                txtErrorMessage.text = getText(R.styleable.ErrorView_errorMessage)
                // The button keeps the layout's own text unless a non-empty action text attribute
                // is given.
                getText(R.styleable.ErrorView_errorActionText)?.takeIf { it.isNotEmpty() }?.let {
                    btnRetry.text = it
                }
                recycle()
            }
        }
    }

    private fun setTextOrHide(textView : TextView, message : CharSequence?) {
        // Only null hides the view. An empty string still shows it, with no text.
        if (message == null) textView.hide() else textView.show()
        textView.text = message
    }

    fun setTitleAndMessage(title : CharSequence?, message : CharSequence?) {
        setTextOrHide(txtErrorTitle, title)
        setTextOrHide(txtErrorMessage, message)
    }

    fun setTitleAndMessageRes(@StringRes title : Int?, @StringRes message : Int?) {
        // A null resource id stays null, so its text view is hidden instead of being given a
        // looked-up string.
        setTitleAndMessage(title?.let(resources::getString), message?.let(resources::getString))
    }

    fun setType(throwable : Throwable) {
        // A NoNetworkException gets the no-network set. Every other throwable falls through to the
        // no-connection set.
        val (imageRes, title, message) = when (throwable) {
            is NoNetworkException -> Triple(
                R.drawable.img_error_no_network,
                R.string.error_title_no_network,
                R.string.error_message_no_network
            )
            else                  -> Triple(
                R.drawable.img_error_no_connection,
                R.string.error_title_no_connection,
                R.string.error_message_no_connection
            )
        }

        imgErrorView.setImageResource(imageRes)
        setTitleAndMessageRes(title, message)
    }

    fun setRetryAction(@StringRes textRes : Int = R.string.common_action_retry, action : () -> Unit) {
        btnRetry.setText(textRes)
        // Each call sets the button text, to the shared retry string unless another is passed, and
        // replaces the click listener.
        btnRetry.setOnClickListener { action() }
    }
}

package com.bralevik.alrevio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import com.bralevik.alrevio.R

/**
 * Error panel with a message and a retry button. Both texts can come from XML attributes, and the
 * button label can be overridden in code.
 */
class SnapShotErrorView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = resources.getDimensionPixelSize(R.dimen.keyline_gutter)
        setPadding(padding, 0, padding, 0)
        // With attachToRoot set to true, the layout's children become children of this view, so
        // findViewById works straight after.
        LayoutInflater.from(context).inflate(R.layout.view_snapshot_error, this, true)

        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SnapShotErrorView)

            // TextView text
            findViewById<TextView>(R.id.txtErrorMessage).text = a.getText(R.styleable.SnapShotErrorView_message)

            // Falls back to the default retry label when no label is set in XML
            val buttonLabel = a.getText(R.styleable.SnapShotErrorView_buttonLabel)
                ?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.btn_label_retry)
            findViewById<MaterialButton>(R.id.btnRetry).setText(buttonLabel)

            // Recycled only after both reads, because a recycled TypedArray can no longer be read.
            a.recycle()
        }
    }

    /**
     * Binds the Retry action
     * @param labelId integer, represents the string resource ID of the label of the Retry Button.
     * This integer takes precedence over the XML defined buttonLabel if both exist at the same time
     * @param action is a function that will be executed when the Retry Button is clicked.
     */
    fun bindRetryAction(@StringRes labelId: Int? = null, action: () -> Unit = {}) {
        // A null labelId keeps the label set in init, either from XML or the default retry text.
        if (labelId != null) {
            findViewById<MaterialButton>(R.id.btnRetry).setText(labelId)
        }
        // Each call replaces the previous listener, so only the latest action runs.
        findViewById<MaterialButton>(R.id.btnRetry).setOnClickListener {
            action.invoke()
        }
    }

}

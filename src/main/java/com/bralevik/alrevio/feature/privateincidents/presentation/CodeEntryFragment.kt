/*
 * Shows a code entry field with OK and Cancel buttons and reports the result through the
 * onCodeEntered and onCancel callbacks, which the host sets. The field limits input to ten
 * characters, upper-cases it and strips anything that is not a letter or digit, with the filters
 * applied in array order. The keyboard Done action, the Enter key and the OK button all deliver
 * the current text, and OK and Cancel also hide the keyboard first.
 */
package com.bralevik.alrevio.feature.privateincidents.presentation

import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.bralevik.alrevio.R
import org.jetbrains.anko.inputMethodManager

class CodeEntryFragment : Fragment() {

    /**
     * Both callbacks are nullable, so if no host listener is set, an entered code or a cancel is
     * dropped without effect.
     */
    var onCodeEntered: ((String) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_code_entry, container, false)
        view.findViewById<TextInputEditText>(R.id.editCode)
            .setOnEditorActionListener(EditorActionHandler()::onEditorAction)
        view.findViewById<TextInputEditText>(R.id.editCode).filters = arrayOf(
            InputFilter.LengthFilter(10),
            InputFilter.AllCaps(),
            InputFilter { source, start, end, dest, dstart, dend ->
                alphanumericFilter(source, start, end, dest, dstart, dend)
            }
        )
        view.findViewById<MaterialButton>(R.id.btnOk)
            .setOnClickListener(ConfirmClickHandler(view)::onConfirmClicked)
        view.findViewById<MaterialButton>(R.id.btnCancel)
            .setOnClickListener(CancelClickHandler()::onCancelClicked)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun hideKeyboardOnAction(fragment: CodeEntryFragment) {
        fragment.hideKeyboard()
    }

    private fun CodeEntryFragment.hideKeyboard() {
        // Hides the keyboard only if some view in the activity has focus, since without one there
        // is no window token to pass.
        val view = this.requireActivity().currentFocus
        if (view != null) {
            val imm = requireActivity().inputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private inner class EditorActionHandler {
        fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Matches the IME Done action or a hardware Enter key event. Returning true consumes
            // every editor action, including the ones it ignores.
            if (actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                onCodeEntered?.invoke(v?.text.toString())
            }
            return true
        }
    }

    // Reads the code from the inflated layout, not from the clicked button
    private inner class ConfirmClickHandler(private val root: View) {
        fun onConfirmClicked(view: View) {
            hideKeyboardOnAction(this@CodeEntryFragment)
            onCodeEntered?.invoke(root.findViewById<TextInputEditText>(R.id.editCode).text.toString())
        }
    }

    private inner class CancelClickHandler {
        fun onCancelClicked(view: View) {
            hideKeyboardOnAction(this@CodeEntryFragment)
            onCancel?.invoke()
        }
    }

    // Keeps only letters and digits of the entered text
    private fun alphanumericFilter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Example: inserting "AB-12" builds "AB12", whose length of 4 differs from end - start of
        // 5, so the filtered text replaces the insertion. Typing "A" keeps length 1 and returns
        // null, which accepts the input as is.
        val string = source.subSequence(start, end)
        val builder = StringBuilder()
        for (index in 0 until string.length) {
            val c = string[index]
            if (Character.isLetterOrDigit(c)) {
                builder.append(c)
            }
        }

        // If true it means there is no change
        if (builder.length == end - start) {
            return null
        }
        // Spans are copied from the start of the source range onto the filtered text, so spans set
        // on the input carry over.
        if (source is Spanned) {
            // Keep the span
            val span = SpannableString(builder)
            TextUtils.copySpansFrom(source, start, builder.length, null, span, 0)
            return span
        }
        return builder
    }
}

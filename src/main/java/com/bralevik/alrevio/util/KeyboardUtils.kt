package com.bralevik.alrevio.util

import android.app.Activity
import android.content.Context
import android.util.Patterns
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * Hides the soft keyboard from the focused view; does nothing when no view has focus.
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

fun Activity.hideKeyboard() = KeyboardUtils.hideKeyboard(this)

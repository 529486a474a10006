/*
 * Wraps a function as a View click listener; the clicked view goes straight to action.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.view.View

class FunctionClickListener(val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = action(view)
}

/*
 * Adapts a lambda that takes the clicked View into a View.OnClickListener.
 */
package com.bralevik.alrevio.feature.privateincidents.presentation

import android.view.View

class FunctionClickListener(
    private val action: (view: View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) = action.invoke(view)
}

/*
 * Lets a plain lambda act as View.OnClickListener, invoking it with the view on each click.
 */
package com.bralevik.alrevio.feature.authentication.presentation

import android.view.View

class LambdaClickListener(
    private val listener: (view: View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener(view)
    }
}

package com.bralevik.alrevio.feature.home.account.presentation

import android.view.View

/**
 * View.OnClickListener that forwards each click to the given function.
 */
internal class LambdaOnClickListener(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        listener(v)
    }
}

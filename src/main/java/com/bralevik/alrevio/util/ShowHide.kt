package com.bralevik.alrevio.util

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.makeVisible() = visible()

fun View.makeInvisible() = invisible()

fun Boolean.toVisibility(): Int = visibilityOf()

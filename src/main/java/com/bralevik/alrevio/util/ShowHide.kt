/*
 * Aliases for view visibility; toVisibility gives VISIBLE for true, GONE otherwise.
 */
package com.bralevik.alrevio.util

import android.view.View

fun View.show() = visible()

fun View.hide() = gone()

fun Boolean.toVisibility(): Int = visibilityOf()

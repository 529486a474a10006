// Stand-in for Anko (org.jetbrains.anko:anko-commons, not served): the dimension helpers the app calls.
package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

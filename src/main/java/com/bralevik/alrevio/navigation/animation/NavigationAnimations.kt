/*
 * Holds one shared set of navigation options: a new screen slides in from the right, and popping
 * back slides it out to the right while the previous screen returns from the left.
 */
package com.bralevik.alrevio.navigation.animation

import androidx.navigation.NavOptions
import com.bralevik.alrevio.R

object NavigationAnimations {
val defaultAnimations: NavOptions = NavOptions.Builder()
    .setEnterAnim(R.anim.slide_in_right)
    .setExitAnim(R.anim.slide_out_left)
    .setPopEnterAnim(R.anim.slide_in_left)
    .setPopExitAnim(R.anim.slide_out_right)
    .build()
}

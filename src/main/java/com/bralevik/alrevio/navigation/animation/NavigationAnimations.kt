package com.bralevik.alrevio.navigation.animation

import androidx.navigation.x
import com.bralevik.alrevio.R

/**
 * Built once on first access and shared; the four slide resources are set in this order.
 */
val defaultAnimations: x = x.a()
    .b(R.anim.slide_in_right)
    .c(R.anim.slide_out_left)
    .e(R.anim.slide_in_left)
    .f(R.anim.slide_out_right)
    .a()

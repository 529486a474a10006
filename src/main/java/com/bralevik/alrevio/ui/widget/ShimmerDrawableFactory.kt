/*
 * Creates loading backgrounds: a solid base-color layer with an auto-starting shimmer on top. The
 * Shimmer settings are built once, when the file's top-level values are first used, from
 * AlreVioApplication.instance. That instance must therefore exist first. Each
 * createBackgroundDrawable call returns new drawables that share those settings.
 */
package com.bralevik.alrevio.ui.widget

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable
import com.bralevik.alrevio.R
import com.bralevik.alrevio.AlreVioApplication

private val shimmerDrawable = Shimmer.ColorHighlightBuilder()
    .setBaseAlpha(1.0f)
    .setHighlightAlpha(1.0f)
    .setBaseColor(ContextCompat.getColor(AlreVioApplication.instance, R.color.shimmer_base_color))
    .setHighlightColor(ContextCompat.getColor(AlreVioApplication.instance, R.color.shimmer_highlight_color))
    .setAutoStart(true)
    .build()

fun createBackgroundDrawable(): LayerDrawable {
    val colorDrawable =
        ColorDrawable(ContextCompat.getColor(AlreVioApplication.instance, R.color.shimmer_base_color))
    // Each call makes its own ShimmerDrawable, so every background runs its own animation and
    // bounds.
    val shimmerDrawableFactory = ShimmerDrawable()
    shimmerDrawableFactory.setShimmer(shimmerDrawable)
    return LayerDrawable(arrayOf<Drawable>(colorDrawable, shimmerDrawableFactory))
}

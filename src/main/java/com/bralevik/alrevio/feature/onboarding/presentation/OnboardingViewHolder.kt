/*
 * Holds one inflated slide item and binds a slide by showing its image only, leaving title and
 * messages unset.
 */
package com.bralevik.alrevio.feature.onboarding.presentation

import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.binding.ImageItemBinding

class OnboardingViewHolder(
    val binding: ImageItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bindSlide(slideData: OnboardingSlide) {
        with(binding) {
            imageView.setImageResource(slideData.image)
        }
    }
}

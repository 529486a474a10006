/*
 * Binds one award into a row. Its badge preview loads through Glide with a placeholder, and the
 * image scales to full size after a short delay. The name and a subtitle are set, and an earned
 * date appears only for completed awards that are not showing the earned prompt.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.view.animation.AnticipateOvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.LinearIndicatorBinding
import com.bralevik.alrevio.util.DateFormats
import com.bralevik.alrevio.util.ViewVisibility
import com.alrevio.lib.domain.model.Award

/**
 * Delay and duration of the badge scale animation, in milliseconds.
 */
private const val ANIMATE_DELAY = 150L
private const val ANIMATE_DURATION = 200L

class AwardViewHolder(val binding: LinearIndicatorBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(award: Award) {
        val options = RequestOptions.placeholderOf(R.drawable.ic_placeholder_solve).diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(binding.imageView).load(award.badgePreview).apply(options).into(binding.imageView)

        // The image scales to 1.0 from whatever scale it has now; if it is already at 1.0, no
        // motion shows.
        binding.imageView.run {
            animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setStartDelay(ANIMATE_DELAY)
                    .setDuration(ANIMATE_DURATION)
                    .setInterpolator(AnticipateOvershootInterpolator())
                    .start()
        }

        binding.footerText.text = award.name
        // When showPrompt is set, the subtitle announces the award just earned instead of
        // showing its description.
        binding.subtitleText.text = if (award.showPrompt) {
            itemView.context.getString(R.string.badge_earned_incomplete, award.name)
        } else {
            award.description
        }

        val completedDate = award.completedDate
        if (completedDate != null && !award.showPrompt) {
            ViewVisibility.show(binding.titleText)
            binding.titleText.text = itemView.context.getString(R.string.award_found, DateFormats.dateFormat().format(completedDate))
        } else {
            // Hiding is needed because a recycled row may still show the date of an earlier award.
            ViewVisibility.hide(binding.titleText)
        }
    }
}

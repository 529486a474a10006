/*
 * Reuses the authority rows but shows at most three of them, limiting text lines and hiding the
 * minimum-height placeholder on each bind.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation

import com.bralevik.alrevio.R
import com.bralevik.alrevio.util.invisible

import kotlinx.android.synthetic.main.item_authority.view.*

/**
 * Adapter that shows at most 3 items.
 */
class SkeletonAuthoritiesAdapter : AuthoritiesAdapter() {
    override val layoutRes = R.layout.item_authority

    override fun onBindViewHolder(holder: AuthorityViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.run {
            // Applied after the base bind, so these limits hold for every row this adapter shows.
            txtName.maxLines = 2
            txtOverline.maxLines = 1
            minHeightPlaceholder.invisible()
        }
    }

    // Caps the count at three: five items give 3, and two items give 2.
    override fun getItemCount(): Int {
        return super.getItemCount()
            .let { count ->
                when {
                    count <= 3 -> count
                    else -> 3
                }
            }
    }
}

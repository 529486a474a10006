/*
 * Feeds a fixed list of awards to the generic award adapter and creates holders that expose the
 * inflated layout's image and text views to it.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralevik.alrevio.binding.GuidedTextBinding
import com.alrevio.lib.domain.model.Award

class AwardListAdapter(data: List<Award>) : AwardBaseAdapter<AwardListAdapter.BadgeViewHolder>(data) {
    private val awards = data

    class BadgeViewHolder(binding: GuidedTextBinding) : AwardBaseAdapter.AwardBaseViewHolder(binding.root) {
        private val badgeView = binding.imageView
        private val nameView = binding.textView

        override fun getImageView() = badgeView
        override fun getTitleView() = nameView
    }

    override fun getAwards(): List<Award> = awards

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without a parent, so the layout params on its root are not
        // applied against the RecyclerView.
        val binding = GuidedTextBinding.inflate(inflater)
        return BadgeViewHolder(binding)
    }
}

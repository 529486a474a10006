package com.bralevik.alrevio.feature.home.awards.prensentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ImageOnlyBinding
import com.alrevio.lib.domain.model.Award

/**
 * The adapter starts empty, and awards arrive through updateData.
 */
class AwardAdapter : AwardBaseAdapter<AwardAdapter.BadgeViewHolder>(emptyList()) {
    class BadgeViewHolder(binding: ImageOnlyBinding) : AwardBaseViewHolder(binding.root) {
        private val badgeView = binding.image

        override fun getImageView() = badgeView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = ImageOnlyBinding.inflate(inflater, parent, false)

        return BadgeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            leftMargin = when (position) {
                0 -> holder.itemView.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                else -> 0
            }
            rightMargin = when (position) {
                itemCount - 1 -> holder.itemView.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
                else -> 0
            }
        }
    }

    fun updateData(newData: List<Award>, onDataChanged: () -> Unit) {
        //This is a two step process
        //1. We calculate (using DiffUtil) what the "diff" is, i.e. which entries have been changed, added or removed
        //2. We use that "diff" to update the RecyclerView, with pretty animations to show these changes

        // To calculate the "diff", we must implement a Callback, which DiffUtil then uses to calculate the difference
        val diffCallBack = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = getAwards().size
            override fun getNewListSize() = newData.size

            //Called by the DiffUtil to decide whether two objects represent the same entity
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Items are matched by id, so an award whose fields changed is treated as updated
                // rather than removed and re-added.
                return getAwards()[oldItemPosition].id == newData[newItemPosition].id
            }

            //Called when areItemTheSame() returns true for two items.
            //Checks whether the two items have the same data.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return getAwards()[oldItemPosition] == newData[newItemPosition]
            }

        }
        //Calculates the list of update operations that can convert this list into the given one
        val diffResult = DiffUtil.calculateDiff(diffCallBack)

        //Call the callback if the contents of data have changed
        if (getAwards() != newData) {
            onDataChanged()
        }

        // The new list is stored before dispatching because the adapter reads getAwards() while
        // handling the update events.
        setAwards(newData)
        //Dispatch the result to the adapter to update the RecyclerView
        diffResult.dispatchUpdatesTo(this)
    }
}

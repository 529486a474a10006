/*
 * Base adapter for award lists: it keeps the current awards, reports their count and binds each
 * one to a holder that shows the award's name and badge and opens the award details screen on tap.
 * Subclasses create the holders and supply the image view. setAwards swaps the list without
 * notifying, so callers must dispatch change events themselves.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import com.alrevio.lib.domain.model.Award

abstract class AwardBaseAdapter<T : AwardBaseAdapter.AwardBaseViewHolder>(data: List<Award>) : RecyclerView.Adapter<T>() {
    private var awards = data

    override fun getItemCount(): Int = awards.size

    protected fun setAwards(awards: List<Award>) {
        this.awards = awards
    }

    protected open fun getAwards() = awards

    override fun onBindViewHolder(holder: T, position: Int) {
        holder.bind(awards[position])
    }


    abstract class AwardBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleView: TextView? = null

        fun bind(award: Award) {

            // titleView is never assigned here, so the name is shown only when a subclass
            // overrides getTitleView.
            getTitleView()?.text = award.name

            Glide.with(getImageView())
                    .load(award.badge)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_placeholder_solve).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(getImageView())

            itemView.setOnClickListener { openAwardDetails(award, it) }
        }

        private fun openAwardDetails(award: Award, view: View) {
            (view.context as? Activity)?.run {
                startActivity(AwardDetailsActivity.createIntent(this, award))
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        protected open fun getTitleView(): TextView? = titleView

        protected abstract fun getImageView(): ImageView

    }
}

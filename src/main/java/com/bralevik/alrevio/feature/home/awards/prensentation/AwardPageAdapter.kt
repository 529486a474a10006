/*
 * Binds one page per award and reports two kinds of events through Rx subjects. After its next
 * layout pass, each bound page emits its layout's top coordinate once. A click anywhere on a page
 * outside its clickable child views emits on viewAllSubject. Subscribers must attach before
 * binding to see these values, since a PublishSubject does not replay.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.binding.LinearIndicatorBinding
import com.alrevio.lib.domain.model.Award
import io.reactivex.subjects.PublishSubject

class AwardPageAdapter(
    private val awards: List<Award>
) : RecyclerView.Adapter<AwardViewHolder>() {

    val pageSubject: PublishSubject<Int> = PublishSubject.create<Int>()
    val viewAllSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()

    override fun getItemCount(): Int = awards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AwardViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = LinearIndicatorBinding.inflate(inflater, parent, false)
        return AwardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AwardViewHolder, position: Int) {
        holder.bind(awards[position])
        with(holder.binding.linearLayout) {
            // The listener removes itself on its first callback, so each bind emits one top value;
            // without the removal it would emit again on every later layout.
            viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    pageSubject.onNext(top)
                }
            })
        }
        // A single award gets no page indicator.
        holder.binding.indicator.visibility = if (awards.size == 1) GONE else VISIBLE
        holder.binding.button.visibility = if (awards[position].showPrompt) VISIBLE else GONE
        // Root clicks go to onViewAllClick, which ignores the clicked view.
        holder.binding.root.setOnClickListener(::onViewAllClick)
        // clicks on these views are consumed here and don't reach the root's click listener
        with(holder.binding) {
            arrayOf(imageView, footerText, subtitleText, titleText)
                    .forEach { it.isClickable = true }
        }
    }

    private fun onViewAllClick(v: View) {
        viewAllSubject.onNext(Unit)
    }
}

/*
 * Displays history reports in a RecyclerView with diffed updates, swipe-to-reveal delete,
 * throttled taps and image loading. Setting items diffs the old list against the new one, swaps
 * the list, then dispatches the changes. onBindViewHolder passes each report to
 * ReportViewHolder.bind, which sets up swipe state, the click stream, images, the tinted icon
 * background, the status chip and the delete button width. Taps go to the optional onItemClick and
 * onDeleteClick callbacks, and a single ViewBinderHelper shared by all rows holds their swipe
 * state.
 */
package com.bralevik.alrevio.feature.home.history.presentation

import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.android.material.imageview.ShapeableImageView
import com.jakewharton.rxbinding2.view.clicks
import com.bralevik.alrevio.R
import com.bralevik.alrevio.ui.widget.ReportStatusChip
import com.bralevik.alrevio.util.visibilityOf
import org.jetbrains.anko.dip
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import java.util.concurrent.TimeUnit

open class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.ReportViewHolder>() {

    /**
     * Swipe state is keyed by the report id string, so it follows the report rather than the
     * recycled view.
     */
    private val viewBinder = ViewBinderHelper()

    var onItemClick: ((HistoryViewModel.HistoryReport) -> Unit)? = null
    var onDeleteClick: ((HistoryViewModel.HistoryReport) -> Unit)? = null

    /**
     * Open so a subclass can reshape the list before it reaches this setter.
     */
    open var items: List<HistoryViewModel.HistoryReport> = emptyList()
        set(value) {
            // The diff runs synchronously before field is reassigned, so field is still the old
            // list and value the new one; assigning first would compare the new list with itself.
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = field[oldItemPosition]
                    val newItem = value[newItemPosition]
                    // A matched row is rebound only when one of these six fields differs.
                    return oldItem.incidentType == newItem.incidentType &&
                        oldItem.status == newItem.status &&
                        oldItem.sortDate == newItem.sortDate &&
                        oldItem.isNudged == newItem.isNudged &&
                        oldItem.showUpdates == newItem.showUpdates &&
                        oldItem.incidentTypeIconUrl == newItem.incidentTypeIconUrl
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Row identity uses the report's own equals.
                    return field[oldItemPosition] == value[newItemPosition]
                }

                override fun getNewListSize(): Int = value.size

                override fun getOldListSize(): Int = field.size
            })
            field = value
            // Dispatching after field is set means any rebind triggered here reads the new list.
            diffResult.dispatchUpdatesTo(this)
        }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ReportViewHolder {
        return ReportViewHolder(LayoutInflater.from(container.context).inflate(R.layout.layout_item_report_history, container, false))
    }

    override fun getItemCount() = items.size

    inner class ReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(report: HistoryViewModel.HistoryReport) {

            viewBinder.setOpenOnlyOne(true)
            // Binding and then closing by id keeps a recycled view from showing the previous row's
            // open swipe state.
            viewBinder.bind(itemView.findViewById<SwipeRevealLayout>(R.id.swipeLayout), report.id.toString())
            viewBinder.closeLayout(report.id.toString())

            // throttleFirst lets only the first tap in each 1000 ms window through, so a double
            // tap triggers one click.
            itemView.findViewById<ConstraintLayout>(R.id.itemReport).clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe {
                    onItemClicked(report)
                }

            // With no thumbnail URL, the placeholder resource replaces whatever image the recycled
            // view held.
            report.thumbnailUrl?.let {
                Glide.with(itemView)
                    .load(it)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ShapeableImageView>(R.id.imgReportPreview))
            } ?: run {
                itemView.findViewById<ShapeableImageView>(R.id.imgReportPreview).setImageResource(R.drawable.incident_preview_background)
            }

            // A null or blank icon URL falls back to the grey error icon.
            Glide.with(itemView)
                .load(report.incidentTypeIconUrl?.takeIf { it.isNotBlank() } ?: R.drawable.ic_error_grey)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemView.findViewById<ImageView>(R.id.imgReportIncidentType))

            val color = ContextCompat.getColor(itemView.context, report.color)
            // Copying from the constant state and mutating keeps the tint off other users of the
            // same circle drawable; if it is null, the icon background is left unchanged.
            val background = ContextCompat.getDrawable(itemView.context, R.drawable.background_circle)?.constantState?.newDrawable()?.mutate() as LayerDrawable?
            if (background != null) {
                val layerDrawable = background.findDrawableByLayerId(R.id.background)
                layerDrawable?.setTint(color)
                itemView.findViewById<ImageView>(R.id.imgReportIncidentType).background = background
            }

            val status = report.status
            // A null or blank status hides the chip entirely.
            if (status.isNullOrBlank()) {
                itemView.findViewById<ReportStatusChip>(R.id.chipStatus).hide()
            } else {
                itemView.findViewById<ReportStatusChip>(R.id.chipStatus).show()
                itemView.findViewById<ReportStatusChip>(R.id.chipStatus).showStatus(status, report.icon, color)
            }

            itemView.findViewById<ImageView>(R.id.imgReportUpdates).visibility = report.showUpdates.visibilityOf()
            itemView.findViewById<TextView>(R.id.txtIncidentType).text = report.incidentType
            // GONE frees the nudge icon's space in the layout, not just its pixels.
            itemView.findViewById<ImageView>(R.id.imgNudged).visibility = if (report.isNudged) ImageView.VISIBLE else ImageView.GONE
            itemView.findViewById<TextView>(R.id.txtModifiedDate).text = report.sortDateLabel()

            // Locked reports that were never submitted get no delete action
            if (report.isLocked && !report.isSubmitted) {
                // Posting defers the resize until after layout, so itemReport has a measured
                // height to copy; run directly, the height could still be 0.
                itemView.findViewById<ConstraintLayout>(R.id.itemReport).post {
                    hideDeleteButton(itemView)
                }
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.itemReport).post {
                    showDeleteButton(itemView)
                }
                // The delete listener is attached only in this branch, where the button has its
                // width.
                itemView.findViewById<ImageView>(R.id.btnDelete).setOnClickListener {
                    onDeleteClick?.invoke(report)
                }
            }
        }

        /**
         * The swipe layout is closed after the callback, so a half-open row snaps shut once
         * tapped.
         */
        private fun onItemClicked(report: HistoryViewModel.HistoryReport) {
            onItemClick?.invoke(report)
            viewBinder.closeLayout(report.id.toString())
        }

        /**
         * A width of 0 keeps the button in the swipe layout but leaves nothing to reveal or tap.
         */
        private fun hideDeleteButton(rowView: View) {
            val deleteButton = rowView.findViewById<ImageView>(R.id.btnDelete)
            val layoutParams = deleteButton.layoutParams
            layoutParams.width = 0
            layoutParams.height = rowView.findViewById<ConstraintLayout>(R.id.itemReport).height
            deleteButton.layoutParams = layoutParams
        }

        private fun showDeleteButton(rowView: View) {
            val deleteButton = rowView.findViewById<ImageView>(R.id.btnDelete)
            val layoutParams = deleteButton.layoutParams
            // 86 dp is converted to pixels for the current screen density.
            layoutParams.width = rowView.context.dip(86)
            layoutParams.height = rowView.findViewById<ConstraintLayout>(R.id.itemReport).height
            deleteButton.layoutParams = layoutParams
        }
    }
}

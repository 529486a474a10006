/*
 * Renders a fixed list of PublicIncident rows, each either a category row with a chevron or an
 * incident type row with optional call-recommend and tooltip icons. Every row uses one layout, and
 * onBindViewHolder tells each holder whether it is the last row so only that row hides its
 * divider. The adapter keeps no selection state: rows turn clicks into calls on the two lambdas
 * given by the caller. Icons load through one Glide request manager made from the constructor's
 * context and shared by all holders through the inner class.
 */
package com.bralevik.alrevio.feature.report.incidenttypes.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentTypesViewModel.IncidentTypesState.IncidentTypeList.PublicIncident
import com.bralevik.alrevio.ui.widget.DismissPopupWindow
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.bralevik.alrevio.util.toVisibility
import kotlinx.android.synthetic.main.report_list_item_category.view.*
import kotlinx.android.synthetic.main.tool_tip_popup.view.*
import org.jetbrains.anko.dimen

/**
 * Shared by the private and public lists. Type rows report their id and category rows report their
 * category id.
 */
internal class IncidentTypesAdapter(
    context: Context,
    private val data: List<PublicIncident>,
    private val onIncidentTypeClicked: (String) -> Unit,
    private val onCategoryClicked: (Int) -> Unit
) : RecyclerView.Adapter<IncidentTypesAdapter.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    private val glide = Glide.with(context)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A row counts as last when its position equals data.lastIndex. With 3 items, lastIndex is
        // 2, so only the row at position 2 gets isLast true. An empty list never binds a row.
        holder.bind(data[position], position == data.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            inflater.inflate(R.layout.report_list_item_category, parent, false).let(::ViewHolder)

    override fun getItemCount(): Int = data.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.imgIcon
        private val name: TextView = view.txtName
        private val chevron: ImageView = view.imgChevron
        private val divider: View = view.viewDivider
        private val callRecommendIcon: ImageView = view.imgCallRecommend
        private val tooltipIcon: ImageView = view.imgTooltip


        /**
         * Both branches overwrite the image, which a recycled holder needs. A null url shows the
         * bundled incident drawable at once, and any other url shows that same drawable as a
         * placeholder until Glide has loaded the image.
         */
        private fun loadIcon(url: String?) {
            when (url) {
                null -> {
                    icon.setImageResource(R.drawable.ic_incident)
                }
                else -> {
                    glide.load(url)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.ic_incident))
                            . into(icon)
                }
            }
        }

        fun bind(item: PublicIncident, isLast: Boolean) {
            divider.visibility = (!isLast).toVisibility()
            when (item) {
                is PublicIncident.CategoryItem -> {
                    chevron.show()
                    name.text = item.name

                    loadIcon(item.iconUrl)

                    // Holders are recycled, so the listener is reassigned on every bind to capture
                    // this item's category id.
                    itemView.setOnClickListener(ItemClickListener{onCategoryClicked(item.categoryId)})

                    // Category rows never show the call-recommend or tooltip icons. Hiding them
                    // here clears what a recycled holder may still show from a type row.
                    callRecommendIcon.hide()
                    tooltipIcon.hide()
                }

                is PublicIncident.TypeItem -> {
                    chevron.hide()
                    name.text = item.name

                    loadIcon(item.iconUrl)

                    // Type rows report their uniqueId, while category rows report their
                    // categoryId.
                    itemView.setOnClickListener(ItemClickListener{onIncidentTypeClicked(item.uniqueId)})

                    callRecommendIcon.hide()
                    when {
                        item.isCallRecommend -> callRecommendIcon.show()
                        else -> callRecommendIcon.hide()
                    }

                    // A null or blank tooltip hides the icon. Otherwise a popup is built on each
                    // bind, filled with the tooltip text, and shown when the icon is tapped.
                    val tooltipText = item.tooltip
                    if (!tooltipText.isNullOrBlank()) {
                        val context = itemView.context
                        val popup = DismissPopupWindow(context, R.layout.tool_tip_popup)
                        popup.contentView.txtTooltip.text = tooltipText
                        tooltipIcon.show()
                        tooltipIcon.setOnClickListener(ItemClickListener {
                            // The negative y offset lifts the popup by the tooltip_offset
                            // dimension in pixels, so it sits that far above the icon's lower
                            // edge.
                            popup.showAsDropDown(tooltipIcon, 0, -tooltipIcon.dimen(R.dimen.tooltip_offset))
                        })
                    } else {
                        tooltipIcon.hide()
                    }
                }
            }
        }
    }
}

/*
 * Lists award categories, one row each, with the category name, a nested three-column grid of its
 * awards and a divider below every row but the last. Awards are grouped by category once, at
 * construction, and the list never changes afterwards. Categories, and the awards inside each, are
 * ordered by ascending sortOrder.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.R
import com.alrevio.lib.domain.model.Award

class AwardCategoriesAdapter(awards: List<Award>) : RecyclerView.Adapter<AwardCategoriesAdapter.CategoryViewHolder>() {
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private val awardsByCategory: Map<Award.Category, List<Award>> = awards
            .groupBy { it.category!! }

    private val sortedCategories: List<Award.Category> = awardsByCategory.keys
            .toList()
            .sortedWith(CategorySortOrderComparator())

    override fun getItemCount() = awardsByCategory.keys.size

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_award_category, container, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = sortedCategories[position]
        holder.itemView.findViewById<TextView>(R.id.txtTitle).text = category.name

        val awards = awardsByCategory[category]?.sortedWith(AwardSortOrderComparator()) ?: emptyList()
        holder.itemView.findViewById<RecyclerView>(R.id.recyclerAwards).also {
            // A fresh layout manager and adapter are set on each bind, replacing whatever a
            // recycled row held.
            it.layoutManager = GridLayoutManager(it.context, 3)
            it.adapter = AwardListAdapter(awards)
        }

        // With three categories, only position 2 hides its divider.
        holder.itemView.findViewById<ImageView>(R.id.viewDivider).visibility = when (position) {
            itemCount - 1 -> View.GONE
            else -> View.VISIBLE
        }
    }

    private class CategorySortOrderComparator : Comparator<Award.Category> {
        override fun compare(o1: Award.Category, o2: Award.Category): Int {
            // sortedWith is stable, so entries with equal sortOrder keep the order they had after
            // grouping.
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }

    private class AwardSortOrderComparator : Comparator<Award> {
        override fun compare(o1: Award, o2: Award): Int {
            return compareValues(o1.sortOrder, o2.sortOrder)
        }
    }
}

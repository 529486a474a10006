/*
 * Binds a list of authority summaries to rows that show the name, the type and a logo loaded by
 * Glide. Tapping a row opens the authority details screen. setItems replaces the whole list and
 * triggers a full rebind. Subclasses may change the row layout and the bind or count behaviour.
 */
package com.bralevik.alrevio.feature.home.nearby.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity
import com.alrevio.lib.domain.model.AuthoritySummary

import kotlinx.android.synthetic.main.item_authority.view.*

/**
 * Recycler View Adapter to render [AuthoritySummary] data.
 */
open class AuthoritiesAdapter : RecyclerView.Adapter<AuthoritiesAdapter.AuthorityViewHolder>() {
    // Read in onCreateViewHolder, so a subclass that overrides it changes the inflated row layout.
    protected open val layoutRes = R.layout.item_authority

    private var items: List<AuthoritySummary> = emptyList()

    override fun onCreateViewHolder(container: ViewGroup, itemType: Int): AuthorityViewHolder =
        AuthorityViewHolder(
            LayoutInflater.from(container.context).inflate(
                this.layoutRes,
                container, false
            )
        )

    override fun onBindViewHolder(holder: AuthorityViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.apply {
            txtName.text = item.fullName
            txtOverline.text = item.type
            Glide.with(this)
                .load(item.logo)
                .apply(RequestOptions.placeholderOf(R.drawable.placeholder_logo))
                .into(imgLogoOrProfile)
            val id = item.id
            // Set on every bind, so a recycled row opens the details of the item it currently
            // shows, using the id and fields captured from that item.
            val onClick: (View?) -> Unit = {
                it?.context?.startActivity(
                    AuthorityDetailsActivity.createIntent(
                        it.context,
                        id, item.fullName, item.type, item.isSubscribed
                    )
                )
            }
            setOnClickListener(onClick)
        }
    }

    override fun getItemCount(): Int = items.size

    // Keeps the given list reference and redraws every row; an empty list leaves no rows.
    fun setItems(value: List<AuthoritySummary>) {
        this.items = value
        notifyDataSetChanged()
    }

    class AuthorityViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

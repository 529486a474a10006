/*
 * Fills a thumbnail grid from a list of image URLs loaded with Glide, and sizes every thumbnail to
 * a square of imageSize pixels. Replacing data or changing the size rebinds all items. When the
 * context is an Activity, tapping a thumbnail starts PhotoDetailsActivity with the whole URL list
 * and the tapped position. That launch uses a shared-element transition from the tapped view.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import kotlin.properties.Delegates

class PhotoThumbnailAdapter(private val context: Context) : RecyclerView.Adapter<PhotoThumbnailAdapter.ThumbnailViewHolder>() {

    /**
     * Any assignment triggers a full rebind, even when the new list equals the old one.
     */
    var data: List<String> by Delegates.observable(listOf()) { _, _, _ ->
        notifyDataSetChanged()
    }

    private fun onPhotoClicked(position: Int, view: View) {
        // The smart cast to Activity is what lets the scene transition be built, so with any other
        // context a tap does nothing.
        if (context is Activity) {
            ContextCompat.startActivity(
                context,
                PhotoDetailsActivity.createIntent(context, data, position),
                ActivityOptionsCompat.makeSceneTransitionAnimation(context, view,  context.getString(R.string.transiton_simple_photo)).toBundle()
            )
        }
    }

    /**
     * Starts at 0, so items bound before setImageSize is called get zero width and height.
     */
    private var imageSize: Int = 0

    /** Rebinds the shown thumbnails, so those created before the size was known get it too. */
    fun setImageSize(size: Int) {
        imageSize = size
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        // Stores the adapter position on the view under id_view_tag_position for any code that
        // reads that tag.
        holder.itemView.setTag(R.id.id_view_tag_position, position)
        // Set the view's width and height
        val params = holder.itemView.findViewById<ImageView>(R.id.imgPhoto).layoutParams
        params.width = imageSize
        params.height = imageSize
        holder.itemView.findViewById<ImageView>(R.id.imgPhoto).layoutParams = params
        holder.bindUrl(data[position])
        // Captures the position at bind time, and the lambda keeps using that value rather than
        // the holder's current position.
        holder.itemView.setOnClickListener { view -> onPhotoClicked(position, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_thumbnail, parent, false)
        return ThumbnailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindUrl(url: String) {
            // Clips the drawn image to the view's outline, for example rounded background corners.
            itemView.clipToOutline = true
            // Cross-fades in over a window-background colour placeholder and caches both source
            // and decoded images on disk. The item view itself must be an ImageView, or the cast
            // fails.
            Glide.with(itemView.context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.windowBackground)
                )
                .into(itemView as ImageView)
        }
    }
}

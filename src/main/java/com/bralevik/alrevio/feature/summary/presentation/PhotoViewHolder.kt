/*
 * Loads a photo URL into the holder's item view with Glide and caches both the original and the
 * decoded image on disk. The item view must itself be an ImageView.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    fun bindUrl(url: String) {
        Glide.with(itemView.context)
            .load(url)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(itemView as ImageView)
    }
}

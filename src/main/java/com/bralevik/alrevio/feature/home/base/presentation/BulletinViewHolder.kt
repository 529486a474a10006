/*
 * Binds one bulletin card: the header text, a background image that Glide loads with a cross-fade
 * and full disk caching, and a tap that opens the url in WebViewActivity titled with the header.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bralevik.alrevio.R
import com.bralevik.alrevio.framework.WebViewActivity

internal class BulletinViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(text: String, background: String, url: String) {
        // Clipping keeps the loaded image within the view's outline.
        view.clipToOutline = true
        view.findViewById<TextView>(R.id.text).text = text
        Glide
                .with(view.context)
                .load(background)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view.findViewById<ImageView>(R.id.image))
        // The listener is reset on every bind, so a recycled card opens the url of the bulletin it
        // currently shows.
        view.setOnClickListener { openWebView(text, url, it) }
    }

    private fun openWebView(text: String, url: String, view: View) {
        view.context.startActivity(WebViewActivity.createIntent(view.context, text, url))
    }
}

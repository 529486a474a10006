/*
 * Shows a fixed list of photo URLs as full items and reports through two RxJava subjects.
 * clickSubject receives a position and view pair whenever an item is bound, and completeSubject
 * completes when any item is tapped.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.R
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject

class PhotoDetailsAdapter(private val items: List<String>) : RecyclerView.Adapter<PhotoViewHolder>() {

    val clickSubject : PublishSubject<Pair<Int, View>> = PublishSubject.create()

    val completeSubject: CompletableSubject = CompletableSubject.create()

    private fun onCloseClicked(view: View) {
        // A CompletableSubject completes only once, so later taps have no further effect.
        completeSubject.onComplete()
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bindUrl(items[position])
        // Emitted on every bind, including when a recycled holder is bound again, so subscribers
        // get the bound view rather than a tap.
        clickSubject.onNext(Pair(position, holder.itemView))
        holder.itemView.setOnClickListener(::onCloseClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        // photo details item layout
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_detail, parent, false)
        return PhotoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

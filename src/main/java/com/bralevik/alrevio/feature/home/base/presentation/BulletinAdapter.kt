/*
 * Adapter that shows bulletins as cards, passing each one's header, background and url to a
 * BulletinViewHolder. The list starts empty until setBulletins is called.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.R
import com.alrevio.lib.domain.model.Bulletin

internal class BulletinAdapter(private val context: Context) : RecyclerView.Adapter<BulletinViewHolder>() {

    private var bulletins: List<Bulletin> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletinViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_bulletin, parent, false)
        return BulletinViewHolder(view)
    }

    override fun getItemCount(): Int = bulletins.size

    override fun onBindViewHolder(holder: BulletinViewHolder, position: Int) {
        val bulletin = bulletins[position]
        holder.bind(bulletin.header, bulletin.background, bulletin.url)
    }

    fun setBulletins(value: List<Bulletin>) {
        bulletins = value
        // The whole list rebinds with no computed diff, so no per-item change animations run.
        notifyDataSetChanged()
    }
}

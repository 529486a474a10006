/*
 * Binds a list of Country2 entries to a sticky-header list, where each row shows a country name
 * and a flag drawable looked up from the country code. Rows are grouped under headers keyed by the
 * first character of the name: getHeaderId and getHeaderView both read name[0], so the order of
 * countries decides which rows end up under each header. Both view methods reuse convertView
 * through a holder object kept in the view's tag.
 */
package com.mukesh.countrypicker

import com.bralevik.alrevio.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.util.Locale

class CountryAdapter(context: Context, private val countries: List<Country2>) :
    BaseAdapter(), StickyListHeadersAdapter {
    /**
     * Created once from the constructor context and shared by header and row inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Every name must be non-empty, because name[0] is read here and in getHeaderId.
     */
    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: HeaderViewHolder
        // A new header view is inflated only when there is nothing to recycle. Otherwise its
        // holder is taken back from the tag.
        val view: View = if (convertView == null) {
            holder = HeaderViewHolder()
            val headerView = inflater.inflate(R.layout.item_header, parent, false)
            holder.text = headerView.findViewById(R.id.header)
            headerView.tag = holder
            headerView
        } else {
            holder = convertView.tag as HeaderViewHolder
            convertView
        }

        //set header text as first character
        val headerText = "" + countries[position].name[0]
        holder.text?.let {
            it.text = headerText
        }
        return view
    }

    override fun getHeaderId(position: Int): Long {
        //return the first character of the country as ID because this is what headers are based upon
        return countries[position].name[0].code.toLong()
    }

    override fun getCount(): Int {
        return countries.size
    }

    override fun getItem(position: Int): Any {
        return countries[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        // The holder is stored in the tag on first inflation, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = inflater.inflate(R.layout.item_normal, parent, false)
            holder.text = convertView.findViewById(R.id.normal)
            holder.icon = convertView.findViewById(R.id.icon)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // flag drawables are named in lowercase
        val drawableId =
            convertView!!.context.resIdByName("flag_" + countries[position].code.lowercase(Locale.ENGLISH), "drawable")
        if (drawableId != -1) {
            holder.icon?.let {
                it.setImageResource(drawableId)
            }
        }
        holder.text?.let {
            it.text = countries[position].name
        }

        return convertView
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it is not stable if the list changes.
        return position.toLong()
    }

    /**
     * Kept in a header view's tag, so that getHeaderView can rebind the text without looking the
     * view up again.
     */
    inner class HeaderViewHolder {
       lateinit var text: TextView
    }

    inner class ViewHolder {
        lateinit var text: TextView
        lateinit var icon: ImageView
    }
}

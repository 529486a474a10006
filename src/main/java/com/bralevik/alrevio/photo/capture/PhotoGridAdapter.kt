/*
 * Shows a row of photo thumbnails in a RecyclerView, with filler, divider and add-button views
 * mixed in. The paths in data are interleaved with spacer dividers and placed between two empty
 * filler views, and an add button appears when data.size differs from previousSize. getItemCount
 * and getItemViewType work out the positions from those two sizes. onCreateViewHolder builds a
 * view for each type, and onBindViewHolder sizes each view from headerPadding and maps odd
 * positions back to a path with (position - 1) / 2. The add, preview and delete lambdas are read
 * when a click happens, and PhotoSnapHelper checks the tag on divider views.
 */
package com.bralevik.alrevio.photo.capture

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.button.MaterialButton
import com.bralevik.alrevio.R
import org.jetbrains.anko.dimen
import java.io.File
import kotlin.properties.Delegates

class PhotoGridAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, even of an equal list, triggers a full notifyDataSetChanged; the new size
     * is only compared with previousSize when counts and view types are next computed.
     */
    var data by Delegates.observable(emptyList<String>()) { _, _, _ -> notifyDataSetChanged()}
    /**
     * When this differs from data.size, the list gains a divider and the add button, which adds
     * two positions.
     */
    private var previousSize = 0

    private var onAddClick: (() -> Unit)? = null
    private var onPreviewClick: ((path: String) -> Unit)? = null
    private var onDeleteClick: ((path: String) -> Unit)? = null
    private var headerPadding: Int = 0

    //spacing between elements is 0 when there is more than one image, otherwise the image margin
    private fun computeEdgeSpacing() = if (data.size > 1) 0 else context.dimen(R.dimen.image_margin)

    //general item size, impacted by edge spacing above
    fun computeItemSize() = headerPadding + computeEdgeSpacing()

    /**
     * Does not notify the adapter, so the item count it affects is only re-read when something
     * else refreshes the list.
     */
    fun setPreviousSize(size: Int) {
        previousSize = size
    }

    //getters for click callbacks
    fun getOnAddClick(): (() -> Unit)? = onAddClick

    fun getOnPreviewClick(): ((path: String) -> Unit)? = onPreviewClick

    fun getOnDeleteClick(): ((path: String) -> Unit)? = onDeleteClick

    //setters for click callbacks
    fun setOnAddClick(func: (() -> Unit)?) {
        onAddClick = func
    }

    fun setOnPreviewClick(func: ((path: String) -> Unit)?) {
        onPreviewClick = func
    }

    fun setOnDeleteClick(func: ((path: String) -> Unit)?) {
        onDeleteClick = func
    }

    fun setHeaderPadding(padding: Int) {
        headerPadding = padding
    }

    /**
     * A filler item (without any visual elements on it) is added to the beginning of the list,
     * and dividers are added between each item.
     *
     * Because this does not change the data structure that the adapter is serving, the adapter
     * cannot use the position in onBindViewHolder directly - it does not correspond to the
     * position in the data structure.
     *
     * Do not use this number to determine what image is being clicked on, instead follow (position - 1) / 2
     */
    override fun getItemCount(): Int {
        // Example with three paths: if previousSize is 3, the count is 7 (filler, photo, divider,
        // photo, divider, photo, filler); otherwise it is 9, with a divider and the add button
        // before the trailing filler.
        return when {
            data.isEmpty() -> 0
            data.size != previousSize -> data.size * 2 + 2 + 1
            else -> (data.size * 2) + 1
            //(2*each image)    2 for each item and one at the start/end for divider and add button
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Type 1 is an empty filler, 2 a divider, 3 a photo and 4 the add button; the first
            // and last positions are tested first because the trailing filler sits at an even
            // index.
            position == 0 || position == itemCount - 1 -> 1
            position % 2 == 0 -> 2
            // itemCount - 2 is 2n + 1, an odd slot that would otherwise be a photo; without this
            // branch onBindViewHolder would read data[n] and go out of range.
            data.size != previousSize && position == itemCount -2 -> 4
            else -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                // Empty view whose real size is set in onBindViewHolder.
                val view = View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) }
                HeaderViewHolder(view)
            }
            2 -> {
                val view = View(parent.context).apply {
                    // The fixed width of image_margin makes the gap between photos; the height is
                    // set when bound.
                    layoutParams = RecyclerView.LayoutParams(parent.context.dimen(R.dimen.image_margin), WRAP_CONTENT)
                    // PhotoSnapHelper compares against this tag to skip its extra offset for
                    // dividers.
                    tag = context.getString(R.string.divider)
                }
                DividerViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.button_add_photo, parent, false).apply {
                    // onAddClick is read when the click happens, so a null callback makes the
                    // click do nothing.
                    setOnClickListener(ActionClickListener { onAddClick?.invoke() })
                    (this as MaterialButton).text = null
                    iconPadding = 0
                    this.contentDescription = context.getString(R.string.adding_multiple_photo_hint)
                }
                AddButtonViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
                PhotoViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoViewHolder -> {
                // Photos sit at odd positions 1, 3, 5, which map to data indexes 0, 1, 2.
                val indexModified = (position - 1) / 2
                holder.bind(data[indexModified])
            }
            is HeaderViewHolder -> {
                holder.itemView.updateLayoutParams {
                    // Example: with one photo the filler is add_button_width minus image_margin
                    // wide and headerPadding plus image_margin tall; with more photos the margin
                    // term is 0.
                    width = holder.itemView.context.dimen(R.dimen.add_button_width) - computeEdgeSpacing()
                    height = computeItemSize()
                }
            }
            is DividerViewHolder -> {
                holder.itemView.updateLayoutParams {
                    height = computeItemSize()
                }
            }
            else -> {
                // Only the add button reaches this branch, and it becomes a square of
                // computeItemSize.
                holder.itemView.updateLayoutParams {
                    width = computeItemSize()
                    height = computeItemSize()
                }
            }
        }
    }

    /**
     * Being an inner class, it reads the adapter's current sizes and callbacks at bind and click
     * time.
     */
    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var imageTarget: SimpleTarget<Bitmap>? = null

        fun bind(url: String) {
            itemView.updateLayoutParams {
                width = computeItemSize()
                height = computeItemSize()
            }
            itemView.findViewById<ImageButton>(R.id.btn_delete_photo).updateLayoutParams {
                // With an item size of 500 px the delete button becomes 100 px square; integer
                // division rounds down.
                height = computeItemSize() / 5
                width = computeItemSize() / 5
            }

            // Blanks the recycled view so the previous path's bitmap is not shown while the new
            // one loads.
            itemView.findViewById<ImageView>(R.id.img_photo_preview).setImageBitmap(null) // clears old image
            // Cancels this holder's earlier request so a late result for another path cannot
            // overwrite the new image.
            imageTarget?.let { Glide.with(context.applicationContext).clear(it) }
            // Using the file's lastModified time as the cache signature makes Glide reload a path
            // whose file changed on disk; a missing file gives 0.
            imageTarget = Glide.with(context.applicationContext)
                .asBitmap()
                .load(url)
                .apply(
                    RequestOptions()
                        .signature(ObjectKey(File(url).lastModified()))
                )
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        itemView.findViewById<ImageView>(R.id.img_photo_preview).setImageBitmap(resource)
                        itemView.findViewById<ImageView>(R.id.img_photo_preview).clipToOutline = true
                    }
                })

            // Listeners are replaced on each bind so that they capture the current path.
            itemView.findViewById<ImageButton>(R.id.btn_delete_photo).setOnClickListener(
                CallbackClickListener { onDeleteClick?.invoke(url) }
            )

            itemView.findViewById<ImageView>(R.id.img_photo_preview).setOnClickListener(
                CallbackClickListener { onPreviewClick?.invoke(url) }
            )
        }
    }

    inner class AddButtonViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    inner class DividerViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    inner class HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

}

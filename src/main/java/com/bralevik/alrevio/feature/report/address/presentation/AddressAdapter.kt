/*
 * Feeds a RecyclerView with address rows, then a button row and a trailing progress row, and
 * reports taps through two Rx subjects. setAddresses replaces the whole list. getItemViewType
 * picks a row type from the position, onCreateViewHolder builds the matching holder, and only
 * address rows get bound to data.
 */
package com.bralevik.alrevio.feature.report.address.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bralevik.alrevio.binding.FramedImageBinding
import com.bralevik.alrevio.binding.SingleTextBinding
import com.bralevik.alrevio.binding.TextPairBinding
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.AutoCompleteAddress
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject

class AddressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * A SingleSubject delivers only its first onSuccess, so subscribers receive just the first
     * tapped address and later taps are dropped.
     */
    val addressSubject: SingleSubject<AutoCompleteAddress> = SingleSubject.create()
    val completeSubject: CompletableSubject = CompletableSubject.create()

    private var addresses = emptyList<AutoCompleteAddress>()

    fun setAddresses(value: List<AutoCompleteAddress>) {
        addresses = value
        notifyDataSetChanged()
    }

    // One extra row is always appended after the addresses
    override fun getItemCount(): Int = addresses.size + 1

    /**
     * With n addresses the count is n+1, so the last row is the progress row (2), the row before
     * it is the button (1) and the rest are addresses (0). For example, 3 addresses give address
     * rows at 0–1, the button at 2 and progress at 3. The last list element is never drawn as an
     * address, and an empty list yields a lone progress row.
     */
    override fun getItemViewType(position: Int): Int = when {
        itemCount == 1 -> 2
        position == itemCount - 1 -> 2
        position == itemCount - 2 -> 1
        else -> 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Button and progress rows carry no data, so only address rows are bound, and their
        // positions always fall inside the list.
        if (holder is AddressViewHolder) {
            holder.bind(addresses[position]) {
                addressSubject.onSuccess(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> AddressViewHolder(TextPairBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> ButtonViewHolder(SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
                completeSubject.onComplete()
            }
            else -> ProgressViewHolder(FramedImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    private class AddressViewHolder(
        private val binding: TextPairBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(address: AutoCompleteAddress, onClick: (AutoCompleteAddress) -> Unit) {
            binding.firstText.text = address.addressLine1
            // show is called explicitly because a recycled view may still have the second line
            // hidden.
            if (address.addressLine2 == null) {
                binding.secondText.hide()
            } else {
                binding.secondText.show()
                binding.secondText.text = address.addressLine2
            }
            // The listener is replaced on every bind so that a recycled row reports its current
            // address.
            binding.root.setOnClickListener {
                onClick.invoke(address)
            }
        }
    }

    private class ButtonViewHolder(
        binding: SingleTextBinding,
        onClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The button has no per-row data, so its listener is set once when the holder is created.
         */
        init {
            binding.root.setOnClickListener {
                onClick.invoke()
            }
        }
    }

    private class ProgressViewHolder(binding: FramedImageBinding) : RecyclerView.ViewHolder(binding.root)
}

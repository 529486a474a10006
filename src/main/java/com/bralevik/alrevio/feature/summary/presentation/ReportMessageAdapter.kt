/*
 * Shows report messages in a RecyclerView whose list always ends with the shared placeholder from
 * EmptyReportMessage. submitMessages swaps in a new list and lets DiffUtil compute and dispatch
 * the row changes. selectMessageByDate records which entry shows its header, and onBindViewHolder
 * passes each entry to MessageViewHolder.bind. bind hides the content row for the placeholder and
 * otherwise fills the date, status chip, text, rating, description and sender avatar.
 * selectMessageByDate triggers no rebind, so a new selection appears when the affected rows are
 * next bound.
 */
package com.bralevik.alrevio.feature.summary.presentation

import android.content.res.ColorStateList
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bralevik.alrevio.R
import com.bralevik.alrevio.binding.ReportItemBinding
import com.bralevik.alrevio.ui.widget.SnapStatus
import com.bralevik.alrevio.util.DateFormats
import com.bralevik.alrevio.util.hide
import com.bralevik.alrevio.util.show
import com.alrevio.lib.domain.model.ReportMessage
import java.util.Date

class ReportMessageAdapter : RecyclerView.Adapter<ReportMessageAdapter.MessageViewHolder>() {

  /**
   * Current rows including the trailing placeholder; both the diff callback and onBindViewHolder
   * index into it.
   */
  private var messages: List<ReportMessage> = emptyList()
  /**
   * Compared with == in bind; null until a selection is made, and the placeholder when no message
   * matched.
   */
  private var selectedMessage: ReportMessage? = null

  fun submitMessages(value: List<ReportMessage>) {
    // The old list is captured before reassignment so the callback can compare old and new; for
    // example, old [a, P] and new [a, b, P] dispatch one insertion at index 1.
    val oldList = messages
    // A placeholder entry always closes the list
    messages = value + EmptyReportMessage.getEmpty()
    DiffUtil.calculateDiff(object : DiffUtil.Callback() {
      override fun getOldListSize() = oldList.size

      override fun getNewListSize() = messages.size

      // Identity and content checks both use ==, so an edited message is dispatched as a removal
      // plus an insertion rather than a change.
      override fun areItemsTheSame(oldIndex: Int, newIndex: Int) =
        oldList[oldIndex] == messages[newIndex]

      override fun areContentsTheSame(oldIndex: Int, newIndex: Int) =
        oldList[oldIndex] == messages[newIndex]
    }).dispatchUpdatesTo(this)
  }

  fun selectMessageByDate(date: Date?) {
    if (date != null) {
      // Dates must be equal to the millisecond; with no match the placeholder becomes the
      // selection, so only the trailing row shows its header.
      selectedMessage =
        messages.find { it.createdAt == date } ?: EmptyReportMessage.getEmpty()
    } else {
      selectedMessage = EmptyReportMessage.getEmpty()
    }
  }

  override fun getItemCount(): Int {
    return messages.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val binding = ReportItemBinding.inflate(inflater, parent, false)
    return MessageViewHolder(binding)
  }

  override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
    holder.bind(messages[position])
  }

  inner class MessageViewHolder(val binding: ReportItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    
    fun bind(reportMessage: ReportMessage) {
      val context = binding.root.context
      // Every branch below sets its views explicitly because recycled holders still carry the
      // previous row's values.
      binding.header.visibility =
        if (reportMessage == selectedMessage) View.VISIBLE else View.GONE
      if (reportMessage == EmptyReportMessage.getEmpty()) {
        binding.rowTwo.hide()
      } else {
        binding.rowTwo.show()
        binding.labelSeven.text = DateFormats.timeFormat().format(reportMessage.createdAt)
        val createdAtTime = reportMessage.createdAt.time
        // Adding one day and testing isToday detects yesterday; a message from 23:00 the previous
        // day, plus 24 hours, falls today and shows the yesterday label.
        binding.labelTwo.text = when {
          DateUtils.isToday(createdAtTime) -> context.getString(R.string.today)
          DateUtils.isToday(createdAtTime + DateUtils.DAY_IN_MILLIS) ->
            context.getString(R.string.yesterday)
          else -> DateFormats.shortDateFormat().format(reportMessage.createdAt)
        }

        val status = reportMessage.status
        if (!status.isNullOrBlank()) {
          binding.statusChip.show()
          // Match the status text, without whitespace, against the known statuses
          val snapStatus = status
            .filterNot { it.isWhitespace() }
            .let { cleanedStatus ->
              SnapStatus.values().find { it.name.equals(cleanedStatus, ignoreCase = true) }
            } ?: SnapStatus.DEFAULT
          val textColor = ContextCompat.getColor(context, snapStatus.color)
          binding.statusChip.showStatus(status, snapStatus.icon, textColor)
        } else {
          binding.statusChip.hide()
        }

        val message = reportMessage.message
        if (!message.isNullOrBlank()) {
          binding.labelFour.show()
          binding.labelFour.text = message
        } else {
          binding.labelFour.hide()
        }

        // Ratings are clamped, so 7 becomes 5 and 0 becomes 1; with rating 3 the first three
        // children are selected.
        val rating = reportMessage.starRating?.coerceIn(1, 5)
        if (rating != null) {
          binding.rowOne.show()
          binding.rowOne.children.forEachIndexed { index, view ->
            view.isSelected = (index + 1) <= rating
          }
        } else {
          binding.rowOne.hide()
        }

        // Depends on the visibility of labelFour and rowOne set just above, so it must run after
        // them.
        binding.cardTwo.visibility =
          if (binding.labelFour.isVisible || binding.rowOne.isVisible) View.VISIBLE else View.GONE

        val description = reportMessage.description
        if (!description.isNullOrBlank()) {
          binding.cardOne.show()
          binding.labelThree.text = description
        } else {
          binding.cardOne.hide()
        }

        binding.labelSix.text = reportMessage.sender.name

        if (reportMessage.sender.isSnapper) {
          binding.avatar.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primary))
        } else {
          binding.avatar.backgroundTintList = null
        }
        val iconUrl = reportMessage.sender.iconUrl
        // Loading an icon clears the initial text; without an icon the avatar image is cleared and
        // the sender's initial is shown instead.
        if (iconUrl != null) {
          Glide.with(context)
            .load(iconUrl.toUri())
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.avatar)
          binding.labelFive.text = null
        } else {
          binding.avatar.setImageDrawable(null)
          binding.labelFive.text = reportMessage.sender.initial
        }
      }
    }
  }
}

/*
 * Gives each snap status the icon drawable and the color resource used to show it. SOLVED and
 * CLOSED share the same icon and green color. DEFAULT uses the interrogation icon.
 */
package com.bralevik.alrevio.ui.widget

import androidx.annotation.ColorRes
import com.bralevik.alrevio.R

enum class SnapStatus(val icon: Int, @get:ColorRes val color: Int) {
  DRAFT(R.drawable.ic_draft_one, R.color.text_dark_secondary),
  SENT(R.drawable.ic_draft_left_arrow, R.color.text_light),
  VIEWED(R.drawable.ic_viewed, R.color.text_light),
  NUDGED(R.drawable.ic_nudge, R.color.text_light),
  INPROGRESS(R.drawable.ic_inprogress, R.color.text_light),
  REASSIGNED(R.drawable.ic_reassign, R.color.text_light),
  CANCELLED(R.drawable.ic_cancel, R.color.text_dark_secondary),
  SOLVED(R.drawable.ic_solved, R.color.green),
  UNSOLVED(R.drawable.ic_unsolved, R.color.red),
  CLOSED(R.drawable.ic_solved, R.color.green),
  DEFAULT(R.drawable.ic_interrogation, R.color.text_light)
}

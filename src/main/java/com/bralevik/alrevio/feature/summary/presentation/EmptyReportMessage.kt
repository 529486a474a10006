/*
 * Keeps one placeholder ReportMessage, built once when the object loads, and returns that same
 * instance on every call.
 */
package com.bralevik.alrevio.feature.summary.presentation

import com.alrevio.lib.domain.model.ReportMessage
import java.util.Date

object EmptyReportMessage {

  private val placeholder = ReportMessage(
    createdAt = Date(System.currentTimeMillis()),
    sender = ReportMessage.Sender("")
  )

  fun getEmpty(): ReportMessage = placeholder
}

/*
 * Defines four report states: DRAFT, READY, SENT and CLOSED.
 */
package com.alrevio.lib.domain.model

enum class ReportStatus {
    DRAFT, READY, SENT, CLOSED
}

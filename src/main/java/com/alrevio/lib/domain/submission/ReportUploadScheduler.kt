/*
 * Lets callers ask for a report upload after a delay in seconds.
 */
package com.alrevio.lib.domain.submission

interface ReportUploadScheduler {
    fun scheduleUpload(delaySec: Long)
}

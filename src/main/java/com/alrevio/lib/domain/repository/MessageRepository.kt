package com.alrevio.lib.domain.repository

import f.a.p

interface MessageRepository {

    /**
     * The id types differ: observeReports takes a Long, while saveReport takes a String.
     */
    fun observeReports(reportId: Long, index: Int): p<String>

    fun saveReport(reportId: String, json: String)
}

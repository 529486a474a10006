package com.alrevio.lib.domain.repository

import io.reactivex.Single

interface MessageRepository {

    /**
     * The parameter types differ: observeReferralMessage takes a Long and an Int, while
     * applyInstallReferrer takes two Strings.
     */
    fun observeReferralMessage(reportId: Long, source: Int): Single<String>

    fun applyInstallReferrer(referrer: String, appVersion: String)
}

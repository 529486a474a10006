package com.alrevio.lib.domain.repository

import io.reactivex.Single

interface MessageRepository {

    /**
     * The parameter types differ: observeMessages takes a Long and an Int, while saveMessage takes
     * two Strings.
     */
    fun observeMessages(availableIncidents: Long, appVersion: Int): Single<String>

    fun saveMessage(referrer: String, appVersion: String)
}

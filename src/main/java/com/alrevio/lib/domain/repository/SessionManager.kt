/*
 * Session contract: initialize takes the Application, then users are logged in by id, set by
 * details, and logged out.
 */
package com.alrevio.lib.domain.repository

import android.app.Application

import com.alrevio.lib.domain.model.UserDetails

interface SessionManager {

    fun initialize(applicationContext: Application)

    fun loginUser(userId: String)

    fun setCurrentUser(user: UserDetails)

    fun showMessenger()

    fun logOut()
}

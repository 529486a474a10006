/*
 * Implements the session contract on top of the Intercom SDK. initialize sets the SDK up with a
 * key and app id from string resources, and loginUser registers an identified user. setCurrentUser
 * sends name and email, showMessenger opens the messenger and logOut ends the session. initialize
 * has to run before the other methods, because each of them goes through Intercom.client().
 * Failures from login and user updates are only logged through Timber.
 */
package com.bralevik.alrevio.intercom

import android.app.Application
import com.bralevik.alrevio.R
import com.bralevik.alrevio.config.AppSettings
import com.alrevio.lib.domain.model.UserDetails
import com.alrevio.lib.domain.repository.SessionManager
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import timber.log.Timber

class IntercomHelper : SessionManager {

    override fun showMessenger() {
        Intercom.client().present()
    }

    override fun initialize(application: Application) {
        Intercom.initialize(application,
                application.getString(R.string.intercom_api_key),
                application.getString(R.string.intercom_app_id))
    }

    override fun loginUser(userId: String) {
        // The id gets the lowercased environment name and an underscore as a prefix. For example,
        // environment "Staging" with user "42" gives "staging_42", so the same user id in
        // different environments maps to separate Intercom users.
        val registration = Registration.create().withUserId("${AppSettings.getEnvironment().lowercase()}_${userId}")
        Intercom.client().loginIdentifiedUser(registration, LoginCallback())
    }

    override fun setCurrentUser(userDetails: UserDetails) {
        val attributes = UserAttributes.Builder()
                .withName(userDetails.firstName)
                .withEmail(userDetails.email)
                .build()
        Intercom.client().updateUser(attributes, UpdateCallback())
    }

    override fun logOut() {
        Intercom.client().logout()
    }

    /**
     * Callback for updateUser. Success does nothing, and a failure's message is logged.
     */
    class UpdateCallback : IntercomStatusCallback {

        override fun onSuccess() {
            // Intercom user successfully has been updated
        }

        override fun onFailure(intercomError: IntercomError) {
            Timber.e(intercomError.errorMessage)
        }
    }

    /**
     * Callback for loginIdentifiedUser, handled the same way as the update callback.
     */
    class LoginCallback : IntercomStatusCallback {

        override fun onSuccess() {
            // Intercom user successfully has been logged in
        }

        override fun onFailure(intercomError: IntercomError) {
            Timber.e(intercomError.errorMessage)
        }
    }
}

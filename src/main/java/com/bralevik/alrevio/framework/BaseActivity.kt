package com.bralevik.alrevio.framework

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.account.usecase.SignOutUseCase
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity

/**
 * Common base of the screens: builds the view models once injection is done and signs the user in
 * again when the session has expired.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var signOutUseCase: SignOutUseCase

    private var sessionRetry: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
    }

    protected open fun setupViewModel() {}

    /**
     * Opens the sign-in screen; retry runs once the user has signed in again.
     */
    fun handleSessionExpired(retry: () -> Unit) {
        sessionRetry = retry
        startActivityForResult(AuthenticationActivity.createIntent(this), REQUEST_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SIGN_IN && resultCode == RESULT_OK) {
            sessionRetry?.invoke()
        }
    }

    companion object {
        private const val REQUEST_SIGN_IN = 4011
    }
}

package com.bralevik.alrevio.framework

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.bralevik.alrevio.R

/**
 * Base of the screens whose view model factory is injected (FrameworkMembersInjector) and that
 * bind their view model once their content view is set.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected abstract fun bindViewModel()

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        bindViewModel()
    }

    /**
     * Tells the person that the session ended; confirming repeats the failed request.
     */
    fun handleSessionExpired(retry: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(R.string.message_session_expired)
            .setPositiveButton(android.R.string.ok) { _, _ -> retry() }
            .show()
    }
}

package com.bralevik.alrevio.framework

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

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
}

package com.bralevik.alrevio.framework

import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * A BaseActivity whose view models come from the injected factory; bindViewModel runs in onCreate.
 */
abstract class BaseViewModelActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    abstract fun bindViewModel()

    override fun setupViewModel() = bindViewModel()
}

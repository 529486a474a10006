package com.bralevik.alrevio.framework;

import androidx.lifecycle.ViewModelProvider;

@SuppressWarnings("unused")
public final class FrameworkMembersInjector {

    /**
     * Targets BaseActivity2, not BaseActivity; the argument is stored unchecked.
     */
    public static void injectViewModelFactory(BaseActivity2 baseActivity, ViewModelProvider.Factory viewModelFactory) {
        baseActivity.viewModelFactory = viewModelFactory;
    }
}

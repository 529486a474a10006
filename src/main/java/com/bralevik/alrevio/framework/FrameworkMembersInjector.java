package com.bralevik.alrevio.framework;

import androidx.lifecycle.ViewModelProvider;

@SuppressWarnings("unused")
public final class FrameworkMembersInjector {

    /**
     * Targets BaseViewModelActivity, not BaseActivity; the argument is stored unchecked.
     */
    public static void injectViewModelFactory(BaseViewModelActivity baseActivity, ViewModelProvider.Factory viewModelFactory) {
        baseActivity.viewModelFactory = viewModelFactory;
    }
}

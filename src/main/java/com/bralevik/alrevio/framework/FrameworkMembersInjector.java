package com.bralevik.alrevio.framework;

import androidx.lifecycle.t0;

@SuppressWarnings("unused")
public final class FrameworkMembersInjector {

    /**
     * Targets BaseActivity2, not BaseActivity; the argument is stored unchecked.
     */
    public static void injectViewModelFactory(BaseActivity2 baseActivity, t0.b_2 viewModelFactory) {
        baseActivity.viewModelFactory = viewModelFactory;
    }
}

/*
 * Stores a SignOutUseCase into a BaseActivity's signOutUseCase field with a single direct
 * assignment.
 */
package com.bralevik.alrevio.framework;

import com.bralevik.alrevio.account.usecase.SignOutUseCase;

@SuppressWarnings("unused")
public final class FrameworkDependencyInjector {

    public static void injectDependency(BaseActivity baseActivity, SignOutUseCase signOutUseCase) {
        baseActivity.signOutUseCase = signOutUseCase;
    }
}

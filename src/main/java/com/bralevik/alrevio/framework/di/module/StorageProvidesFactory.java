/*
 * Produces an app.network.interceptor.ContextInterceptor by calling provideChuckInterceptor on a
 * stored NetworkModule with an Android Context. get passes the module and the Context provider to
 * provide, which resolves the Context and calls provideChecked; that method invokes the module and
 * throws a NullPointerException if the interceptor comes back null.
 */
package com.bralevik.alrevio.framework.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * ContextInterceptor is written in full.
 */
@SuppressWarnings("unused")
public final class StorageProvidesFactory implements Factory<app.network.interceptor.ContextInterceptor> {

    /**
     * Unlike the ServiceModule-based factories, this one holds a NetworkModule instance because
     * the method it calls is an instance method.
     */
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public StorageProvidesFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StorageProvidesFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new StorageProvidesFactory(module, contextProvider);
    }

    public static app.network.interceptor.ContextInterceptor provide(NetworkModule module, Provider<Context> contextProvider) {
        return provideChecked(module, contextProvider.get());
    }

    public static app.network.interceptor.ContextInterceptor provideChecked(NetworkModule module, Context context) {
        return Preconditions.checkNotNull(module.provideChuckInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public app.network.interceptor.ContextInterceptor get() {
        return provide(module, contextProvider);
    }
}

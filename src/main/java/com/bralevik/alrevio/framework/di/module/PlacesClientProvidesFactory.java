/*
 * Supplies a PlacesClient built by the static ServiceModule.providePlacesClient from an Android
 * Context. get resolves the Context provider through provide, then provideChecked calls the module
 * and rejects a null result with a NullPointerException. No client is cached here, so each get
 * asks the module again.
 */
package com.bralevik.alrevio.framework.di.module;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class PlacesClientProvidesFactory implements Factory<PlacesClient> {
    /**
     * Resolved only when get runs, not at construction.
     */
    private final Provider<Context> contextProvider;

    public PlacesClientProvidesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PlacesClientProvidesFactory create(Provider<Context> contextProvider) {
        return new PlacesClientProvidesFactory(contextProvider);
    }

    public static PlacesClient provide(Provider<Context> contextProvider) {
        return provideChecked(contextProvider.get());
    }

    public static PlacesClient provideChecked(Context context) {
        return Preconditions.checkNotNull(ServiceModule.providePlacesClient(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PlacesClient get() {
        return provide(contextProvider);
    }
}

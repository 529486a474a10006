package com.bralevik.alrevio.framework.di.module;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

@SuppressWarnings("unused")
public final class PlacesClientProvidesFactory implements e_2<PlacesClient> {
    private final a<Context> contextProvider;

    public PlacesClientProvidesFactory(a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PlacesClientProvidesFactory create(a<Context> contextProvider) {
        return new PlacesClientProvidesFactory(contextProvider);
    }

    /**
     * The Context is fetched from the provider on each call and then handed to
     * ServiceModule.providePlacesClient.
     */
    public static PlacesClient provide(a<Context> contextProvider) {
        return provideChecked(contextProvider.get());
    }

    /**
     * Takes a ready Context, so a caller that already has one can skip the provider.
     */
    public static PlacesClient provideChecked(Context context) {
        return h_2.c(ServiceModule.providePlacesClient(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PlacesClient get() {
        return provide(contextProvider);
    }
}

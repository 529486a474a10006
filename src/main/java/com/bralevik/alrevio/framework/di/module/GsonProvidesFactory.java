package com.bralevik.alrevio.framework.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless singleton; com.google.gson.Gson is written in full because the import from e.a already
 * takes the name e_2.
 */
@SuppressWarnings("unused")
public final class GsonProvidesFactory implements Factory<com.google.gson.Gson> {

    private static final GsonProvidesFactory INSTANCE = new GsonProvidesFactory();

    public static GsonProvidesFactory create() {
        return INSTANCE;
    }

    public static com.google.gson.Gson provide() {
        return provideChecked();
    }

    public static com.google.gson.Gson provideChecked() {
        return Preconditions.checkNotNull(ServiceModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.gson.Gson get() {
        return provide();
    }
}

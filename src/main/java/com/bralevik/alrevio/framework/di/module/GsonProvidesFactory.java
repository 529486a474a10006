package com.bralevik.alrevio.framework.di.module;

import e.a.e_2;
import e.a.h_2;

/**
 * Stateless singleton; com.google.gson.e_2 is written in full because the import from e.a already
 * takes the name e_2.
 */
@SuppressWarnings("unused")
public final class GsonProvidesFactory implements e_2<com.google.gson.e_2> {

    private static final GsonProvidesFactory INSTANCE = new GsonProvidesFactory();

    public static GsonProvidesFactory create() {
        return INSTANCE;
    }

    public static com.google.gson.e_2 provide() {
        return provideChecked();
    }

    public static com.google.gson.e_2 provideChecked() {
        return h_2.c(ServiceModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.gson.e_2 get() {
        return provide();
    }
}

package com.bralevik.alrevio.framework.di.module;

import android.content.Context;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

/**
 * d.b.a.a.a is written in full because the name a is already bound to g.a.a by import.
 */
@SuppressWarnings("unused")
public final class StorageProvidesFactory implements e_2<d.b.a.a.a> {

    private final NetworkModule module;
    private final a<Context> contextProvider;

    public StorageProvidesFactory(NetworkModule module, a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static StorageProvidesFactory create(NetworkModule module, a<Context> contextProvider) {
        return new StorageProvidesFactory(module, contextProvider);
    }

    public static d.b.a.a.a provide(NetworkModule module, a<Context> contextProvider) {
        return provideChecked(module, contextProvider.get());
    }

    public static d.b.a.a.a provideChecked(NetworkModule module, Context context) {
        // The Context comes from the provider on each call; the module instance decides what is
        // built from it.
        return h_2.c(module.provideChuckInterceptor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public d.b.a.a.a get() {
        return provide(module, contextProvider);
    }
}

package com.bralevik.alrevio.framework.di.module;

import android.content.Context;

import e.a.e_2;
import e.a.h_2;

import g.a.a;

/**
 * The return type is written in full because the simple name a already refers to the imported
 * g.a.a.
 */
@SuppressWarnings("unused")
public final class ReviewManagerProvidesFactory implements e_2<com.google.android.play.core.review.a> {
    private final a<Context> contextProvider;

    public ReviewManagerProvidesFactory(a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ReviewManagerProvidesFactory create(a<Context> contextProvider) {
        return new ReviewManagerProvidesFactory(contextProvider);
    }

    public static com.google.android.play.core.review.a provide(a<Context> contextProvider) {
        // The Context is read on every call, and nothing here caches the result.
        return provideChecked(contextProvider.get());
    }

    public static com.google.android.play.core.review.a provideChecked(Context context) {
        return h_2.c(ServiceModule.provideReviewManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public com.google.android.play.core.review.a get() {
        return provide(contextProvider);
    }
}

/*
 * Supplies a BuildType obtained from the static ServiceModule.provideDomainServices through a
 * single shared factory instance. get, provide and provideChecked chain into that call, and a null
 * result makes checkNotNull throw.
 */
package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.domain.option.BuildType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class DomainServiceProvidesFactory implements Factory<BuildType> {

    private static final DomainServiceProvidesFactory INSTANCE = new DomainServiceProvidesFactory();

    /**
     * Always returns the same INSTANCE rather than allocating a new factory.
     */
    public static DomainServiceProvidesFactory create() {
        return INSTANCE;
    }

    public static BuildType provide() {
        return provideChecked();
    }

    public static BuildType provideChecked() {
        return Preconditions.checkNotNull(ServiceModule.provideDomainServices(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BuildType get() {
        return provide();
    }
}

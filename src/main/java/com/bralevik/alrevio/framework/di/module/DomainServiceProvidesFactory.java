package com.bralevik.alrevio.framework.di.module;

import com.alrevio.lib.domain.option.BuildType;

import e.a.e_2;
import e.a.h_2;

@SuppressWarnings("unused")
public final class DomainServiceProvidesFactory implements e_2<BuildType> {

    /**
     * Holds no state, so a single shared instance serves every create() call.
     */
    private static final DomainServiceProvidesFactory INSTANCE = new DomainServiceProvidesFactory();

    public static DomainServiceProvidesFactory create() {
        return INSTANCE;
    }

    public static BuildType provide() {
        return provideChecked();
    }

    /**
     * The message states the rule that provideDomainServices must not return null.
     */
    public static BuildType provideChecked() {
        return h_2.c(ServiceModule.provideDomainServices(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BuildType get() {
        return provide();
    }
}

package app.di.factory;

import android.content.Context;

import e.a.e_2;

public final class RemoteRepositoryFactory implements e_2<ConfigStore> {
    private final g.a.a<Context> contextProvider;
    private final g.a.a<com.google.gson.e_2> gsonProvider;
    public RemoteRepositoryFactory(g.a.a<Context> contextProvider,
                                   g.a.a<com.google.gson.e_2> gsonProvider) {

        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public ConfigStore get() {
        return newInstance(contextProvider, gsonProvider);
    }

    public static RemoteRepositoryFactory create(g.a.a<Context> contextProvider,
                                                 g.a.a<com.google.gson.e_2> gsonProvider) {

        return new RemoteRepositoryFactory(contextProvider, gsonProvider);
    }

    /**
     * Both providers are resolved on every call, so each get returns a new ConfigStore. The
     * constructor only stores the providers.
     */
    public static ConfigStore newInstance(g.a.a<Context> contextProvider, g.a.a<com.google.gson.e_2> gsonProvider) {
        return new ConfigStore(contextProvider.get(),gsonProvider.get());
    }
}

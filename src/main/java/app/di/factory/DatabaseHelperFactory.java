package app.di.factory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelperFactory implements Factory<StoreHolder> {
  private final Provider<Context> contextProvider;

  public DatabaseHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StoreHolder get() {
    // Each call builds a new StoreHolder, taking the context from contextProvider at that moment
    // rather than at construction.
    return newInstance(contextProvider);
  }

  public static DatabaseHelperFactory create(Provider<Context> contextProvider) {
    return new DatabaseHelperFactory(contextProvider);
  }

  public static StoreHolder newInstance(Provider<Context> contextProvider) {
    return new StoreHolder(contextProvider.get());
  }
}

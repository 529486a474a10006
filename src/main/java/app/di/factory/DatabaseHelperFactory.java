package app.di.factory;

import android.content.Context;

import dagger.internal.Factory;

public final class DatabaseHelperFactory implements Factory<LocalStore> {
  private final g.a.a<Context> contextProvider;

  public DatabaseHelperFactory(g.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalStore get() {
    // Each call builds a new LocalStore, taking the context from contextProvider at that moment
    // rather than at construction.
    return newInstance(contextProvider);
  }

  public static DatabaseHelperFactory create(g.a.a<Context> contextProvider) {
    return new DatabaseHelperFactory(contextProvider);
  }

  public static LocalStore newInstance(g.a.a<Context> contextProvider) {
    return new LocalStore(contextProvider.get());
  }
}

/*
 * Dagger factory for DatabaseManager. Each get() builds a new manager from the context the
 * provider returns at that moment, and each new manager creates its own DatabaseHelper.
 */
package app.data.db;

import android.content.Context;

import dagger.internal.Factory;

public final class DatabaseManagerFactory implements Factory<DatabaseManager> {
  private final javax.inject.Provider<Context> contextProvider;

  public DatabaseManagerFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseManager get() {
    return newInstance(contextProvider);
  }

  public static DatabaseManagerFactory create(javax.inject.Provider<Context> contextProvider) {
    return new DatabaseManagerFactory(contextProvider);
  }

  public static DatabaseManager newInstance(javax.inject.Provider<Context> contextProvider) {
    return new DatabaseManager(contextProvider.get());
  }
}

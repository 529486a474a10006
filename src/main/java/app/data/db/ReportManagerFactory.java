/*
 * Dagger factory that builds a new PhotoFileManager on every get(), using the context the provider
 * returns at that call; create only wraps the provider.
 */
package app.data.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportManagerFactory implements Factory<PhotoFileManager> {
  private final Provider<Context> contextProvider;

  public ReportManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PhotoFileManager get() {
    return newInstance(contextProvider);
  }

  public static ReportManagerFactory create(Provider<Context> contextProvider) {
    return new ReportManagerFactory(contextProvider);
  }

  public static PhotoFileManager newInstance(Provider<Context> contextProvider) {
    return new PhotoFileManager(contextProvider.get());
  }
}

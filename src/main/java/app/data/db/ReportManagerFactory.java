package app.data.db;

import android.content.Context;

import dagger.internal.Factory;

public final class ReportManagerFactory implements Factory<PhotoFileManager> {
  private final g.a.a<Context> contextProvider;

  public ReportManagerFactory(g.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PhotoFileManager get() {
    return newInstance(contextProvider);
  }

  public static ReportManagerFactory create(g.a.a<Context> contextProvider) {
    return new ReportManagerFactory(contextProvider);
  }

  /**
   * Each call builds a new PhotoFileManager from the context that contextProvider returns at that
   * moment.
   */
  public static PhotoFileManager newInstance(g.a.a<Context> contextProvider) {
    return new PhotoFileManager(contextProvider.get());
  }
}

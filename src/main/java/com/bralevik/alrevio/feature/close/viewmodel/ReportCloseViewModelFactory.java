/*
 * Produces ReportFeedbackPhotoHandler objects, not a view model, from a ScaledImageSaver and a
 * PhotoWriter supplied through Providers. The factory only stores the providers; each get resolves
 * them via newInstance and constructs a new handler.
 */
package com.bralevik.alrevio.feature.close.viewmodel;

import com.bralevik.alrevio.image.process.PhotoWriter;
import com.bralevik.alrevio.image.process.ScaledImageSaver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportCloseViewModelFactory implements Factory<ReportFeedbackPhotoHandler> {
  private final Provider<ScaledImageSaver> localSourceProvider;

  private final Provider<PhotoWriter> gatewayProvider;

  public ReportCloseViewModelFactory(Provider<ScaledImageSaver> localSourceProvider,
      Provider<PhotoWriter> gatewayProvider) {
    this.localSourceProvider = localSourceProvider;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public ReportFeedbackPhotoHandler get() {
    return newInstance(localSourceProvider, gatewayProvider);
  }

  public static ReportCloseViewModelFactory create(Provider<ScaledImageSaver> localSourceProvider,
      Provider<PhotoWriter> gatewayProvider) {
    return new ReportCloseViewModelFactory(localSourceProvider, gatewayProvider);
  }

  public static ReportFeedbackPhotoHandler newInstance(Provider<ScaledImageSaver> localSourceProvider,
      Provider<PhotoWriter> gatewayProvider) {
    // Resolution happens per call, so a provider that returns new objects gives each handler its
    // own saver and writer.
    return new ReportFeedbackPhotoHandler(localSourceProvider.get(), gatewayProvider.get());
  }
}

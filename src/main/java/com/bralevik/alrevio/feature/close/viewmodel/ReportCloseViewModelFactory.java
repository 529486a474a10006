package com.bralevik.alrevio.feature.close.viewmodel;

import com.bralevik.alrevio.image.process.PhotoWriter;
import com.bralevik.alrevio.image.process.ScaledImageSaver;

import e.a.e_2;

import g.a.a;

public final class ReportCloseViewModelFactory implements e_2<ReportFeedbackPhotoHandler> {
  private final a<ScaledImageSaver> localSourceProvider;

  private final a<PhotoWriter> gatewayProvider;

  public ReportCloseViewModelFactory(a<ScaledImageSaver> localSourceProvider,
      a<PhotoWriter> gatewayProvider) {
    this.localSourceProvider = localSourceProvider;
    this.gatewayProvider = gatewayProvider;
  }

  @Override
  public ReportFeedbackPhotoHandler get() {
    return newInstance(localSourceProvider, gatewayProvider);
  }

  public static ReportCloseViewModelFactory create(a<ScaledImageSaver> localSourceProvider,
      a<PhotoWriter> gatewayProvider) {
    return new ReportCloseViewModelFactory(localSourceProvider, gatewayProvider);
  }

  public static ReportFeedbackPhotoHandler newInstance(a<ScaledImageSaver> localSourceProvider,
      a<PhotoWriter> gatewayProvider) {
    return new ReportFeedbackPhotoHandler(localSourceProvider.get(), gatewayProvider.get());
  }
}

/*
 * Produces a new BulletinViewModel on every get, passing it the FetchBulletinsUseCase obtained
 * from the stored provider at that moment. The constructor only keeps the provider, so resolving
 * the use case waits until get or newInstance is called.
 */
package com.bralevik.alrevio.feature.home.base.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BulletinViewModel_Factory implements Factory<BulletinViewModel> {
  private final Provider<FetchBulletinsUseCase> bulletinProvider;

  public BulletinViewModel_Factory(Provider<FetchBulletinsUseCase> bulletinProvider) {
    this.bulletinProvider = bulletinProvider;
  }

  @Override
  public BulletinViewModel get() {
    return newInstance(bulletinProvider);
  }

  public static BulletinViewModel_Factory create(
      Provider<FetchBulletinsUseCase> bulletinProvider) {
    return new BulletinViewModel_Factory(bulletinProvider);
  }

  public static BulletinViewModel newInstance(Provider<FetchBulletinsUseCase> bulletinProvider) {
    return new BulletinViewModel(bulletinProvider.get());
  }
}

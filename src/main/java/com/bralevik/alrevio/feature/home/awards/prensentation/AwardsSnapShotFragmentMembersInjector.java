/*
 * Sets an AwardsSnapShotFragment's factory field to the given ViewModelProvider.Factory by plain
 * assignment, overwriting any earlier value.
 */
package com.bralevik.alrevio.feature.home.awards.prensentation;

import androidx.lifecycle.ViewModelProvider;

public final class AwardsSnapShotFragmentMembersInjector {
  public static void injectViewModelFactory(AwardsSnapShotFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}

/*
 * Gives the DeepLinkDispatch delegate a one-element list, so links resolve against
 * DeepLinkDefaults alone.
 */
package com.bralevik.alrevio.feature.deeplink;

import java.util.Arrays;

/**
 * Holds the single {@link DeepLinkDefaults} registry.
 */
public final class DeepLinkRegistry extends com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate {
  public DeepLinkRegistry(DeepLinkDefaults deepLinkDefaults) {
    super(Arrays.asList(deepLinkDefaults));
  }
}

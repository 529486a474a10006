package com.bralevik.alrevio.feature.deeplink;

import com.airbnb.deeplinkdispatch.b_2;
import com.airbnb.deeplinkdispatch.n.c_2;

/**
 * Deep link registry whose entries are decoded from the string returned by {@link #defaultPath()}.
 */
public final class DeepLinkDefaults extends b_2 {
  public DeepLinkDefaults() {
    super(c_2.a(new String[]{defaultPath()}), new String[0]);
  }

  private static String defaultPath() {
    return "";
  }
}

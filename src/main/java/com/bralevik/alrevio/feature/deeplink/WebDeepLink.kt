package com.bralevik.alrevio.feature.deeplink

import com.airbnb.deeplinkdispatch.DeepLinkSpec

/**
 * Marks the screens (and intent methods) that open from an alrevio:// link; DeepLinkDefaults lists
 * their links.
 */
@DeepLinkSpec(prefix = ["alrevio://"])
annotation class WebDeepLink

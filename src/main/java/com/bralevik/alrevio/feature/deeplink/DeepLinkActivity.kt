package com.bralevik.alrevio.feature.deeplink

import android.app.Activity
import android.os.Bundle

/**
 * Receives the alrevio:// links (manifest intent filter) and opens the screen DeepLinkDefaults
 * names for each; an unknown link opens nothing.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeepLinkRegistry(DeepLinkDefaults()).dispatchFrom(this)
        finish()
    }
}

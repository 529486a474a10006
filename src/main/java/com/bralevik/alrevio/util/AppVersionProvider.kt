/*
 * Exposes a fixed version string as the label that Labeled requires.
 */
package com.bralevik.alrevio.util

import com.alrevio.lib.domain.repository.Labeled

class AppVersionProvider : Labeled {

    private val version = "11.1.2.922"

    override val label: String
        get() = version
}

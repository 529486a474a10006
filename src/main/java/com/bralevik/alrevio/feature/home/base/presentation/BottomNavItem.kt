/*
 * Bottom navigation destinations, each pairing a string tag with its button's view id.
 */
package com.bralevik.alrevio.feature.home.base.presentation

import androidx.annotation.IdRes
import com.bralevik.alrevio.R

internal enum class BottomNavItem(val tag: String, @IdRes val buttonId: Int) {
    HOME("home", R.id.home),
    HISTORY("history", R.id.history),
    ACCOUNT("account", R.id.account),
    MORE("more", R.id.more)
}

package com.bralevik.alrevio.feature.home.base.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralevik.alrevio.R

/**
 * The home screen with its bottom navigation tabs.
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
    }

    companion object {
        private const val EXTRA_TAB = "tab"

        /**
         * tab is the bottom navigation item the screen opens on.
         */
        internal fun createIntent(context: Context, tab: BottomNavItem = BottomNavItem.HOME): Intent =
            Intent(context, HomeActivity::class.java).putExtra(EXTRA_TAB, tab.tag)
    }
}

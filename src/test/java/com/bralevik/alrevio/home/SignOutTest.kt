/*
 * Checks sign-out from the Account tab. After a Google sign-in, the account page shows its delete
 * button. A logout tap must clear the stored sign-in, return the pager to the home tab and hide
 * that button.
 */
package com.bralevik.alrevio.home

import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.AppTestSupport
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppTestSupport.server()
        }
    }

    @Test
    fun signOutReturnsToTheSignedOutState() {
        HomeTestSupport.signIn("signout@example.com")
        // The same repository is read again after logout, so the flag change is seen on the object
        // the app uses.
        val preferences = AlreVioApplication.instance.userRepository
        assertTrue(preferences.isSignedIn)
        val home = AppTestSupport.start<HomeActivity>(
            HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), BottomNavItem.ACCOUNT))
        // The account page's views exist only once its fragment is attached, so they are awaited
        // before use.
        HomeTestSupport.waitUntil { home.findViewById<View>(R.id.btnLogout) != null }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.btnDeleteAccount).visibility)

        home.findViewById<View>(R.id.btnLogout).performClick()

        // Both conditions are awaited together because the sign-out and the switch to the home tab
        // each finish asynchronously and may complete at different times.
        HomeTestSupport.waitUntil { !preferences.isSignedIn && home.findViewById<ViewPager>(R.id.viewPager).currentItem == BottomNavItem.HOME.ordinal }
        // GONE is expected rather than INVISIBLE, so the button must leave no space in the layout.
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnDeleteAccount).visibility)
    }
}

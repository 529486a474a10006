/*
 * Exercises tab switching on the home screen. The bottom navigation buttons and the launch intent
 * each choose which ViewPager page is current, and the history badge follows the count set on it.
 * The shown page is found through the tag that FragmentPagerAdapter gives each page fragment,
 * built from the pager id and the page position. The tests therefore rely on the home pager naming
 * its fragments that way.
 */
package com.bralevik.alrevio.home

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.bralevik.alrevio.AppTestSupport
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.feature.home.base.presentation.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppTestSupport.server()
        }
    }

    private fun start(intent: Intent): HomeActivity = AppTestSupport.start(intent)

    /**
     * For current item 2 this looks up "android:switcher:<viewPager id>:2". Null means that page's
     * fragment has not been added yet.
     */
    private fun HomeActivity.page(): Fragment? =
        supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:${findViewById<ViewPager>(R.id.viewPager).currentItem}")

    @Test
    fun eachTabOpensFromTheBottomNavigation() {
        val home = start(Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java))
        val navigation = home.findViewById<BottomNavigationView>(R.id.navigationView)
        assertTrue(home.page() is HomeFragment)

        val tabs = listOf(R.id.history to "HistoryFragment", R.id.account to "AccountFragment",
            R.id.more to "MoreFragment", R.id.home to "HomeFragment")
        // The list ends on the home button, so the loop also proves that switching back to the
        // first tab from another tab works.
        for ((button, page) in tabs) {
            navigation.findViewById<View>(button).performClick()
            // Page fragments are added after the tap has been handled. Waiting until the page is
            // resumed avoids reading the previous page or one that is half created.
            HomeTestSupport.waitUntil { home.page()?.isResumed == true }
            // Compares simple class names, so the page classes other than HomeFragment need no
            // import here.
            assertEquals(page, home.page()!!.javaClass.simpleName)
        }
    }

    @Test
    fun intentChoosesTheTabAndTheBadgeFollowsTheCount() {
        val home = start(HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), BottomNavItem.MORE))
        val navigation = home.findViewById<BottomNavigationView>(R.id.navigationView)
        // The tab in the intent maps to a pager position by enum ordinal, and the navigation's
        // selected item must agree with that position.
        assertEquals(BottomNavItem.MORE.ordinal, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(R.id.more, navigation.selectedItemId)

        home.setBadgeCount(BottomNavItem.HISTORY, 3)
        assertEquals(3, navigation.getBadge(R.id.history)!!.number)
        // A count of zero removes the badge altogether instead of showing 0, hence assertNull.
        home.setBadgeCount(BottomNavItem.HISTORY, 0)
        assertNull(navigation.getBadge(R.id.history))

        // Moves the pager back to the home position from the MORE tab that the intent chose.
        home.showHomeScreen()
        assertEquals(BottomNavItem.HOME.ordinal, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}

/*
 * Checks the More tab. It must show the app version, and its privacy and custom-authority buttons
 * must start the expected screens. For a signed-in account, the feedback button must open the
 * support chat exactly once. No activity is really launched; each started intent is read back from
 * the Robolectric shadow, in the order it was started.
 */
package com.bralevik.alrevio.home

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.bralevik.alrevio.AppTestSupport
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.WebViewActivity
import io.intercom.android.sdk.Intercom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppTestSupport.server()
        }
    }

    @Test
    fun moreTabShowsTheVersionAndOpensTheLinks() {
        val home = AppTestSupport.start<HomeActivity>(
            HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), BottomNavItem.MORE))
        // The tab's views exist only once its fragment is attached, so the version view is awaited
        // before it is read.
        HomeTestSupport.waitUntil { home.findViewById<View>(R.id.txtVersion) != null }
        assertTrue(home.findViewById<TextView>(R.id.txtVersion).text.contains("11.1.2"))

        home.findViewById<View>(R.id.btnPrivacyPolicy).performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        // The web screen receives the address to load through the "url" string extra.
        assertEquals("https://www.citizenreports.example/privacy-mobile", opened.getStringExtra("url"))

        home.findViewById<View>(R.id.btnCustomAuthMode).performClick()
        // Compared by class name as a string, because that activity class is not imported here.
        assertEquals("com.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity",
            shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedInUserSendsFeedbackThroughTheSupportChat() {
        HomeTestSupport.signIn("feedback.user@example.com")
        val home = AppTestSupport.start<HomeActivity>(
            HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), BottomNavItem.MORE))
        // The button is awaited until visible, not just until present, since it depends on the
        // signed-in state reaching the tab.
        HomeTestSupport.waitUntil { home.findViewById<View>(R.id.btnFeedback)?.visibility == View.VISIBLE }
        // Counting from the value before the tap keeps the check independent of any presentations
        // made earlier in the same process.
        val before = Intercom.client().presentCount

        home.findViewById<View>(R.id.btnFeedback).performClick()

        assertEquals(before + 1, Intercom.client().presentCount)
    }
}

/*
 * Checks the home screen's bulletin carousel from start to finish. After a sign-in the pager must
 * hold exactly one bulletin. Tapping it starts the web page screen. That screen is then started by
 * hand to check its title and the address its WebView loads.
 */
package com.bralevik.alrevio.home

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.bralevik.alrevio.AppTestSupport
import com.bralevik.alrevio.R
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity
import com.bralevik.alrevio.framework.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BulletinTest {

    companion object {
        /**
         * Runs once before any test in the class, so the server is reached before the first
         * activity is created.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppTestSupport.server()
        }
    }

    @Test
    fun aBulletinOpensItsPage() {
        // Signed in, the server sends two bulletins; only the web one is for the home screen.
        HomeTestSupport.signIn("bulletins@example.com")
        val home = AppTestSupport.start<HomeActivity>(Intent(ApplicationProvider.getApplicationContext(), HomeActivity::class.java))
        val pager = home.findViewById<ViewPager2>(R.id.bulletinPager)
        // The adapter fills only after the bulletin request answers, so the count is polled rather
        // than read once. A count of 1 shows the second bulletin was left out.
        HomeTestSupport.waitUntil { pager.adapter?.itemCount == 1 }

        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the page view
        // is reached through the holder at adapter position 0.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Reports now show live updates from your council.", page.findViewById<TextView>(R.id.text).text.toString())
        page.performClick()

        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow and then started explicitly.
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        val web = AppTestSupport.start<WebViewActivity>(opened)
        assertEquals("Reports now show live updates from your council.", web.title.toString())
        // The web screen sets the WebView directly as the first child of its content view. The
        // shadow WebView remembers the last URL given to it.
        val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://alrevio.example/news/live-updates", shadowOf(webView).lastLoadedUrl)
    }
}

package com.bralevik.alrevio.share

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.AppTestSupport
import com.bralevik.alrevio.R
import com.bralevik.alrevio.auth.SignedIn
import com.bralevik.alrevio.feature.share.presentation.ShareActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.inject.Provider

/** Job 29: share screen (as the More tab opens it) → referral sent to the server, share chooser opened. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppTestSupport.server()
        }

        @Suppress("UNCHECKED_CAST")
        fun appConfig(): AppConfigProvider {
            val component = AlreVioApplication.instance.component
            val field = component.javaClass.getDeclaredField("appConfigProvider").apply { isAccessible = true }
            return (field.get(component) as Provider<AppConfigProvider>).get()
        }
    }

    @Test
    fun shareFromMoreTabSendsTheReferral() {
        FirebaseRemoteConfig.setServerValues(mapOf("referralV2" to
            """{"referrer":{"urlPrefix":"https://alrevio.example/r/","message":{"en":"Join me"}},
               "referFriendsScreen":{"header":{"en":"Tell a friend"},"button":{"en":"Share"}}}"""))
        val refreshed = appConfig().refreshConfig().test()
        SignedIn.await { refreshed.isTerminated }
        SignedIn.withGoogle("share.user@example.com")

        // The intent the More tab's "tell a friend" row starts.
        val share = AppTestSupport.start<ShareActivity>(ShareActivity.Launcher.createIntent(ApplicationProvider.getApplicationContext()))
        assertEquals("Tell a friend", share.findViewById<TextView>(R.id.txtTitle).text.toString())

        share.findViewById<android.view.View>(R.id.btnShare).performClick()
        val chooser: Intent = SignedIn.await { shadowOf(share).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("https://alrevio.example/r/"))
        SignedIn.await { AppTestSupport.server().referralsSent("share.user@example.com") == 1 }
    }

    @Test
    fun installReferrerCodeConfirmsTheReferral() {
        SignedIn.withGoogle("referrer.owner@example.com")
        val code = SignedIn.accounts().refreshAccount(true).blockingGet().userProfile.referralCode!!
        SignedIn.withGoogle("referred.user@example.com")

        // What the application hands on from the install referrer; the code's key is matched ignoring case.
        AlreVioApplication.instance.referralRepository.saveMessage("utm_source=share&CODE=$code", "test")

        SignedIn.await { AppTestSupport.server().referredInstalls("referrer.owner@example.com") == 1 }
    }
}

/*
 * Covers the share and referral flows against the stub server that the class starts once. Each
 * sharing test first runs the config repository's validation and waits until it terminates, then
 * signs in with one Google account, taps a share button and unwraps the text from the chooser
 * intent. It then waits until the server counts one referral for that account. The
 * install-referrer test reads one account's referral code before switching to a second account.
 * The last test checks that two bar widgets do not keep a child added without layout params as
 * their own direct child.
 */
package com.bralevik.alrevio.share

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alrevio.lib.domain.repository.AppConfigProvider
import com.bralevik.alrevio.AlreVioApplication
import com.bralevik.alrevio.AppTestSupport
import com.bralevik.alrevio.R
import com.bralevik.alrevio.auth.SignedIn
import com.bralevik.alrevio.feature.share.presentation.ShareActivity
import com.bralevik.alrevio.feature.report.receipt.presentation.ReceiptActivity
import com.bralevik.alrevio.ui.widget.CollapsingToolbarView
import com.bralevik.alrevio.ui.widget.StickyBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.inject.Provider

/** Share screen (as the More tab opens it) and the receipt's card, on the served Remote Config → referral sent to the server, share chooser opened. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppTestSupport.server()
        }

        /**
         * Reads the component's private field by reflection, so it breaks with
         * NoSuchFieldException if the field is renamed. The cast is unchecked because Provider's
         * type argument is erased at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        fun appConfig(): AppConfigProvider {
            val component = AlreVioApplication.instance.component
            val field = component.javaClass.getDeclaredField("appConfigProvider").apply { isAccessible = true }
            return (field.get(component) as Provider<AppConfigProvider>).get()
        }
    }

    /** The app fetches its Remote Config at start (splash); here its repository does it for the screens that follow. */
    private fun fetchServedConfig() {
        // test() subscribes a TestObserver, which counts as terminated after completion or an
        // error, so a failed fetch also ends the wait.
        val refreshed = appConfig().validateFeedbackConfig().test()
        SignedIn.await { refreshed.isTerminated }
    }

    /** Taps the share button and returns the text of the share chooser it opens. */
    private fun sharedText(activity: Activity, button: View): String {
        button.performClick()
        // nextStartedActivity pops Robolectric's queue of started intents, so the first intent
        // that is not a chooser is consumed and dropped.
        val chooser: Intent = SignedIn.await { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }!!
        // The chooser wraps the real share intent in EXTRA_INTENT, and the shared message is that
        // inner intent's EXTRA_TEXT. A missing extra fails the test through !!.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun shareFromMoreTabSendsTheReferral() {
        fetchServedConfig()
        SignedIn.withGoogle("share.user@example.com")

        // The intent the More tab's "tell a friend" row starts.
        val share = AppTestSupport.start<ShareActivity>(ShareActivity.Launcher.createIntent(ApplicationProvider.getApplicationContext()))
        assertEquals("Tell a friend", share.findViewById<TextView>(R.id.txtTitle).text.toString())

        val text = sharedText(share, share.findViewById(R.id.btnShare))
        // Passing the text as the assertion message shows the actual shared text when it lacks the
        // invite link.
        assertTrue(text, text.contains("https://alrevio.example/invite/"))
        // The server keys referrals by the signed-in email, so the count of 1 belongs only to this
        // test's account.
        SignedIn.await { AppTestSupport.server().referralsSent("share.user@example.com") == 1 }
    }

    @Test
    fun receiptReferralCardSharesTheLink() {
        fetchServedConfig()
        SignedIn.withGoogle("receipt.user@example.com")

        val receipt = AppTestSupport.start<ReceiptActivity>(
            ReceiptActivity.createIntent(ApplicationProvider.getApplicationContext(), "City of Riverbend", null, 42L))
        val card = receipt.findViewById<View>(R.id.viewReferFriends)
        assertEquals("Invite a friend", card.findViewById<TextView>(R.id.btnShare).text.toString())

        val text = sharedText(receipt, card.findViewById(R.id.btnShare))
        assertTrue(text, text.contains("https://alrevio.example/invite/"))
        SignedIn.await { AppTestSupport.server().referralsSent("receipt.user@example.com") == 1 }
    }

    @Test
    fun installReferrerCodeConfirmsTheReferral() {
        SignedIn.withGoogle("referrer.owner@example.com")
        // The code is taken from the first account before the switch, because the referral must
        // name another user than the one who installs.
        val code = SignedIn.accounts().refreshAccount(true).blockingGet().userProfile.referralCode!!
        SignedIn.withGoogle("referred.user@example.com")

        // What the application hands on from the install referrer; the code's key is matched ignoring case.
        AlreVioApplication.instance.referralRepository.applyInstallReferrer("utm_source=share&CODE=$code", "test")

        // The credit is counted for the code's owner, not for the account that was signed in when
        // the referrer was applied.
        SignedIn.await { AppTestSupport.server().referredInstalls("referrer.owner@example.com") == 1 }
    }

    @Test
    fun barsTakeAChildAddedWithoutLayoutParams() {
        val share = AppTestSupport.start<ShareActivity>(ShareActivity.Launcher.createIntent(ApplicationProvider.getApplicationContext()))
        for (bar in listOf(StickyBottomBar(share), CollapsingToolbarView(share))) {
            val child = TextView(share)
            bar.addView(child)
            // The child's parent is not the bar itself, so each bar placed it in some inner view
            // group.
            assertNotSame(bar, child.parent)
        }
    }
}

package com.bralevik.alrevio.home

import android.os.Looper
import com.alrevio.lib.domain.repository.UserAccountRepository
import com.bralevik.alrevio.AlreVioApplication
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Sign-in through the app's own account repository, and waiting for work done off the main thread. */
object HomeTestSupport {

    /** Signs in with the stand-in's Google token for email, as the sign-in screen does. */
    fun signIn(email: String) {
        val component = AlreVioApplication.instance.component
        val accounts = component.javaClass.getDeclaredMethod("userAccountRepository")
            .apply { isAccessible = true }.invoke(component) as UserAccountRepository
        accounts.signInWithGoogle(email, "google:$email", "test").blockingAwait()
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in time")
            Thread.sleep(20)
        }
    }
}

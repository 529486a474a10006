/*
 * Drives the startup screens in order: splash version check, onboarding slides, what's new, then
 * sign-in or home. Each test sets the served minVersion through
 * FirebaseRemoteConfig.setServerValues before it starts the launcher intent. It then uses
 * nextScreen, which waits for the current activity to finish and pops the intent that activity
 * started, to check where the flow went. The server is started once for the class, and the config
 * test hook is reset after all tests.
 */
package com.bralevik.alrevio.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.onboarding.presentation.OnboardingActivity;
import com.bralevik.alrevio.feature.whatsnew.presentation.WhatsNewActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Jobs 1-3: the splash version check, onboarding and what's new, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    /**
     * Called once before any test, only for its side effect.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @AfterClass
    public static void serveTheAppsConfigAgain() {
        // Runs once after every test here, after the minVersion values these tests set.
        FirebaseRemoteConfig.resetForTests();
    }

    /** Runs the main looper until the condition holds; the version check runs on an Rx io thread. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop makes at most 500 rounds of 10 ms, about 5 seconds. The sleep lets the io
        // thread post its result, and idle then runs it on the main looper. The condition is
        // checked before each round, so one that already holds costs no wait.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout becomes an assertion failure here rather than a later null.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static Activity launchWithMinVersion(String minVersion) throws Exception {
        // Set before the launcher starts, so the check already sees this value.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("minVersion", minVersion));
        return AppTestSupport.start(AppTestSupport.launcherIntent());
    }

    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // Waiting for the finish ensures the next intent has been started. getNextStartedActivity
        // removes it from the queue, so each call yields the following screen.
        idleUntil(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void currentVersionGoesOnToOnboarding() throws Exception {
        Activity splash = launchWithMinVersion("11.1");

        assertEquals(OnboardingActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void tooOldVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        Activity splash = launchWithMinVersion("11.2");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        // The splash stays open while the dialog is up.
        assertFalse(splash.isFinishing());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page by a market URI that carries the app's id.
        assertEquals("market://details?id=com.bralevik.alrevio",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing()); // still there on the way back from the store
    }

    @Test
    public void errorShowsSnackbarWhoseRetryLoadsAgain() throws Exception {
        // No server and a stored config that has no minimum version: the check fails.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
                .putString("dfgjo#dfghert^546", "{}").commit();
        // With no server values, only the stored config is left, and that config lacks a minimum
        // version.
        FirebaseRemoteConfig.setServerValues(null);
        Activity splash = AppTestSupport.start(AppTestSupport.launcherIntent());
        idleUntil(() -> splash.findViewById(R.id.snackbar_text) != null);

        assertTrue(((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString()
                .startsWith("Can't reach the server"));
        // Served again before the retry, so the reload succeeds; 11.0 passes against 11.1.2.922.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("minVersion", "11.0"));
        splash.findViewById(R.id.snackbar_action).performClick();
        assertEquals(OnboardingActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void onboardingSlidesEndInWhatsNewAndAreShownOnce() throws Exception {
        // An empty minimum always passes, as VersionRuleTest shows, so the splash forwards to
        // onboarding.
        Activity onboarding = AppTestSupport.start(nextScreen(launchWithMinVersion("")));
        ViewPager2 pager = onboarding.findViewById(R.id.onboardingPager);

        AppTestSupport.tap(onboarding.findViewById(R.id.skipButton));
        assertFalse(onboarding.isFinishing());
        AppTestSupport.tap(onboarding.findViewById(R.id.skipButton));
        // After two skips the pager is on index 2 and the activity is still open.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(onboarding.isFinishing());
        // Next on that page ends onboarding.
        AppTestSupport.tap(onboarding.findViewById(R.id.nextButton));

        assertEquals(WhatsNewActivity.class.getName(), nextScreen(onboarding).getComponent().getClassName());
        // A second start of onboarding forwards at once to what's new, so the slides show only
        // once.
        Activity again = AppTestSupport.start(new Intent(onboarding, OnboardingActivity.class));
        assertEquals(WhatsNewActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    @Test
    public void whatsNewLeadsToSignInOrToHomeWhenSignedIn() throws Exception {
        // A user who saw an older what's new gets this one.
        ApplicationProvider.getApplicationContext().getSharedPreferences("user_prefs", 0).edit()
                .putInt("last_seen_whatsnew_version", 6).commit();
        // Last seen version 6 is older than the current one, so the screen stays and waits for a
        // tap.
        Activity whatsNew = AppTestSupport.start(WhatsNewActivity.Companion.createIntent(ApplicationProvider.getApplicationContext()));

        assertFalse(whatsNew.isFinishing());
        whatsNew.findViewById(R.id.nextBtn).performClick();
        Intent signIn = nextScreen(whatsNew);
        assertEquals(AuthenticationActivity.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen is told it was reached from onboarding.
        assertTrue(signIn.getBooleanExtra("from onboarding", false));

        ((AlreVioApplication) ApplicationProvider.getApplicationContext()).getUserRepository().setRefreshToken("session-1");
        // No tap here: once a refresh token is stored, this second start finishes by itself and
        // forwards to Home.
        Activity signedIn = AppTestSupport.start(WhatsNewActivity.Companion.createIntent(whatsNew));
        assertEquals(HomeActivity.class.getName(), nextScreen(signedIn).getComponent().getClassName());
    }
}

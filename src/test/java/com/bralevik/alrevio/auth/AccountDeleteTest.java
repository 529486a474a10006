/*
 * Deletes a signed-in account through the delete screen and checks that the session ends. The app
 * moves to AuthenticationActivity with the done message, the delete screen finishes, and no
 * refresh token is left in the preferences.
 */
package com.bralevik.alrevio.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.repository.UserPreferences;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.authentication.presentation.AccountDeleteActivity;
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountDeleteTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void deletingTheAccountWithAReasonEndsTheSession() throws Exception {
        // Signs in first so there is an account to delete; the preferences are kept so the refresh
        // token can be checked at the end.
        UserPreferences prefs = SignedIn.withGoogle("leaving.user@example.com").authRepository;
        AccountDeleteActivity activity = AppTestSupport.start(
                new Intent(ApplicationProvider.getApplicationContext(), AccountDeleteActivity.class));

        RadioGroup reasons = activity.findViewById(R.id.optionsGroup);
        // tap, unlike performClick, fails the test unless the reason option is laid out, visible
        // and not covered.
        AppTestSupport.tap(reasons.getChildAt(0));
        AppTestSupport.tap(activity.findViewById(R.id.btnSubmit));
        // Runs what the submit tap posted on the main looper before the next button is pressed.
        SignedIn.idle();
        activity.findViewById(R.id.btnNext).performClick();
        // The positive button of the latest alert dialog is the confirmation the test presses.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The deletion is answered off the main thread, so await polls until the sign-in screen is
        // the next started activity.
        Intent signIn = SignedIn.await(() -> SignedIn.started(activity, AuthenticationActivity.class));
        assertEquals(activity.getString(R.string.account_delete_done), signIn.getStringExtra("message"));
        assertTrue(activity.isFinishing());
        assertFalse(prefs.hasRefreshToken());
    }
}

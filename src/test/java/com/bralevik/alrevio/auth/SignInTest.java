/*
 * Exercises the sign-in flows screen by screen: Google sign-in through SignedIn, an email link
 * confirmed on the server, a link opened after it expired, and the email form's checks.
 * Robolectric records started activities without starting them, so each test starts the next
 * screen itself from the recorded intent and hands results back with receiveResult, walking the
 * route the app takes. Server answers come on background threads, so SignedIn.await polls the main
 * looper until the expected screen has been started.
 */
package com.bralevik.alrevio.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity;
import com.bralevik.alrevio.feature.authentication.presentation.SignInActivity;
import com.bralevik.alrevio.feature.authentication.presentation.SignInExpiredActivity;
import com.bralevik.alrevio.feature.authentication.presentation.SignInSuccessActivity;
import com.bralevik.alrevio.feature.authentication.presentation.VerifyEmailActivity;
import com.bralevik.alrevio.feature.deeplink.DeepLinkActivity;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.permission.presentation.PushNotificationPermissionPromptActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void googleSignInLandsSignedInOnHome() throws Exception {
        AuthenticationActivity auth = SignedIn.withGoogle("google.user@example.com");

        // The session is stored once the Google account is picked, before any later screen runs.
        assertTrue(auth.authRepository.hasRefreshToken());
        assertNotNull(auth.authRepository.getAccessToken());
        ShadowActivity shadow = Shadows.shadowOf(auth);
        // After sign-in the app starts the push permission prompt for a result.
        Intent prompt = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PushNotificationPermissionPromptActivity.class.getName(), prompt.getComponent().getClassName());
        // Cancelling the prompt still leads on to HomeActivity, and the sign-in screen finishes.
        shadow.receiveResult(prompt, Activity.RESULT_CANCELED, null);
        assertNotNull(SignedIn.started(auth, HomeActivity.class));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void emailLinkConfirmedByServerSignsIn() throws Exception {
        AuthenticationActivity auth = AppTestSupport.start(
                AuthenticationActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), false, ""));
        auth.findViewById(R.id.btnSignInEmail).performClick();
        // The email button starts SignInActivity for a result; the test starts it from the
        // recorded intent.
        Intent signInIntent = Shadows.shadowOf(auth).getNextStartedActivityForResult().intent;
        SignInActivity signIn = AppTestSupport.start(signInIntent);

        ((EditText) signIn.findViewById(R.id.editEmail)).setText("link.user@example.com");
        signIn.findViewById(R.id.btnAction).performClick();
        // Submitting the address asks the server for a link; once it answers, the form starts
        // VerifyEmailActivity, whose intent carries the session id read below.
        Intent verifyIntent = SignedIn.await(() -> SignedIn.started(signIn, VerifyEmailActivity.class));
        VerifyEmailActivity verify = AppTestSupport.start(verifyIntent);
        Thread.sleep(300); // the first poll finds the link not yet opened
        // Marks the link opened on the server, as if it had been followed, so a later poll of the
        // verify screen finds it confirmed.
        AppTestSupport.server().confirmMagicLink(verifyIntent.getStringExtra("EXTRA_SESSION_ID"));

        Intent success = SignedIn.await(() -> SignedIn.started(verify, SignInSuccessActivity.class));
        // The tokens are stored once the server confirms the link, before the results travel back
        // up.
        assertTrue(auth.authRepository.hasRefreshToken());
        // Results go back one screen at a time: the success screen's OK closes the verify screen,
        // verify's OK makes the form return OK, and the form's OK makes AuthenticationActivity
        // start the push prompt.
        Shadows.shadowOf(verify).receiveResult(success, Activity.RESULT_OK, null);
        assertTrue(verify.isFinishing());
        Shadows.shadowOf(signIn).receiveResult(verifyIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(signIn).getResultCode());
        Shadows.shadowOf(auth).receiveResult(signInIntent, Activity.RESULT_OK, null);
        assertNotNull(SignedIn.started(auth, PushNotificationPermissionPromptActivity.class));
    }

    @Test
    public void expiredEmailLinkShowsExpiredScreen() throws Exception {
        // Creates a link through the repository alone, with no screen, then moves the server clock
        // sixteen minutes so the link has expired before it is opened.
        String sessionId = SignedIn.accounts().createMagicLink("late.user@example.com").blockingGet();
        AppTestSupport.server().advanceTime(Duration.ofMinutes(16));
        // Opens the link as the system would, with a VIEW intent on a custom-scheme URI, sent to
        // DeepLinkActivity.
        Activity link = AppTestSupport.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("alrevio://verify-email?sessionId=" + sessionId))
                .setClass(ApplicationProvider.getApplicationContext(), DeepLinkActivity.class));

        // The deep-link screen forwards to VerifyEmailActivity, which the test starts from the
        // recorded intent.
        VerifyEmailActivity verify = AppTestSupport.start(Shadows.shadowOf(link).getNextStartedActivity());

        // An expired link leads to SignInExpiredActivity and closes the verify screen.
        SignedIn.await(() -> SignedIn.started(verify, SignInExpiredActivity.class));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void emailFormRejectsBadAddressAndTooManyAttempts() throws Exception {
        SignInActivity signIn = AppTestSupport.start(new Intent(ApplicationProvider.getApplicationContext(), SignInActivity.class));
        EditText email = signIn.findViewById(R.id.editEmail);
        TextInputLayout input = signIn.findViewById(R.id.inputEmail);

        // A malformed address is refused on the form after one looper pass: the error is set and
        // no screen is started.
        email.setText("not-an-email");
        signIn.findViewById(R.id.btnAction).performClick();
        SignedIn.idle();
        assertEquals(signIn.getString(R.string.error_email_address), input.getError());
        // getNextStartedActivity also consumes the intent, so the loop below starts from an empty
        // queue.
        assertNull(Shadows.shadowOf(signIn).getNextStartedActivity());

        email.setText("eager.user@example.com");
        // Each of five submissions must start a screen; await consumes each intent, so the next
        // round waits for a new one.
        for (int i = 0; i < 5; i++) {
            signIn.findViewById(R.id.btnAction).performClick();
            SignedIn.await(() -> Shadows.shadowOf(signIn).getNextStartedActivity());
        }
        // A sixth submission in a row is expected to be refused with the too-many-attempts error
        // rather than start a screen.
        signIn.findViewById(R.id.btnAction).performClick();
        String tooMany = signIn.getString(R.string.sign_in_too_many_attempts);
        // String.valueOf copes with a null error and with a CharSequence that is not a String, so
        // equals keeps polling until the text matches.
        SignedIn.await(() -> tooMany.equals(String.valueOf(input.getError())));
    }
}

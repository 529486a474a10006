package com.bralevik.alrevio.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.repository.UserAccountRepository;
import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.authentication.presentation.AuthenticationActivity;
import com.bralevik.alrevio.feature.permission.presentation.PushNotificationPermissionPromptActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.inject.Provider;

/**
 * Signs in through the app's own sign-in screen, for tests that need a signed-in user. The test class must
 * start the stand-in server first ({@code AppTestSupport.server()} in {@code @BeforeClass}), so that the app
 * is created pointing at it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Opens AuthenticationActivity, taps "Continue with Google" and picks {@code email} in the stand-in account
     * chooser; returns the screen once the app holds the session and has moved on to the push prompt.
     */
    public static AuthenticationActivity withGoogle(String email) throws Exception {
        AuthenticationActivity activity = AppTestSupport.start(
                AuthenticationActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), false, ""));
        activity.findViewById(R.id.btnSignInGoogle).performClick();
        idle();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("id", email));
        await(() -> started(activity, PushNotificationPermissionPromptActivity.class));
        return activity;
    }

    /** The next activity {@code from} started, if it is of {@code type}; else null (nothing is consumed). */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(type.getName()) ? next : null;
    }

    /** Runs the main looper until {@code condition} gives a non-null value (background requests run meanwhile). */
    public static <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app graph's account repository (the singleton every screen's use cases share). */
    @SuppressWarnings("unchecked")
    public static UserAccountRepository accounts() throws Exception {
        Object component = AlreVioApplication.Companion.getInstance().getComponent();
        Field field = component.getClass().getDeclaredField("userAccountRepositoryProvider");
        field.setAccessible(true);
        return ((Provider<UserAccountRepository>) field.get(component)).get();
    }
}

/*
 * Checks that toggling the news email row in the notification preferences changes that
 * subscription on the account. The starting value is read from the account first, so the test
 * holds whichever way the account begins. After the click, the flipped value is checked both on
 * the account and on the row.
 */
package com.bralevik.alrevio.profile;

import static com.bralevik.alrevio.auth.SignedIn.await;
import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.model.NotificationPreferences;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.auth.SignedIn;
import com.bralevik.alrevio.feature.settings.presentation.NotificationPreferencesActivity;
import com.bralevik.alrevio.ui.widget.ToggleItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notification preferences: a toggled row is sent to the account and stays as sent. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferencesTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void toggledPreferenceIsSavedToTheAccount() throws Exception {
        SignedIn.withGoogle("prefs.user@example.com");
        // Boolean.TRUE.equals counts a null subscription as not subscribed.
        boolean before = Boolean.TRUE.equals(preferences().isNewsEmailSubscribed());
        NotificationPreferencesActivity activity = AppTestSupport.start(
                NotificationPreferencesActivity.Navigator.createIntent(ApplicationProvider.getApplicationContext()));
        ToggleItemView newsEmail = activity.findViewById(R.id.newsEmail);
        // Waits until the screen has loaded the account's value into the row, so that the click
        // flips the real value.
        await(() -> newsEmail.isToggleChecked() == before ? true : null);

        newsEmail.performClick();

        // Boolean.valueOf(!before).equals never matches a null from the account, so polling
        // continues until a real value arrives.
        await(() -> Boolean.valueOf(!before).equals(preferences().isNewsEmailSubscribed()) ? true : null);
        assertEquals(!before, newsEmail.isToggleChecked());
    }

    /**
     * Blocks on refreshAccount(true) and returns the notification part of the result. Checked
     * exceptions are rethrown unchecked so that lambdas can call it.
     */
    static NotificationPreferences preferences() {
        try {
            return SignedIn.accounts().refreshAccount(true).blockingGet().getNotificationPreferences();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

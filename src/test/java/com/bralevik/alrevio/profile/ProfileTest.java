package com.bralevik.alrevio.profile;

import static com.bralevik.alrevio.auth.SignedIn.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.model.UserDetails;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.auth.SignedIn;
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Edit profile (job 24), from the profile screen as the account tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void editedNameIsSavedToTheAccount() throws Exception {
        SignedIn.withGoogle("name.user@example.com");
        ProfileActivity activity = openProfile("name.user@example.com");

        ((EditText) activity.findViewById(R.id.editFirstName)).setText("Ada");
        ((EditText) activity.findViewById(R.id.editLastName)).setText("Lovelace");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuSave));

        await(() -> "Ada Lovelace".equals(remoteProfile().getName()) ? true : null);
    }

    /** Opens the profile screen and waits until it shows the signed-in account. */
    static ProfileActivity openProfile(String email) throws Exception {
        ProfileActivity activity = AppTestSupport.start(
                ProfileActivity.Navigator.createIntent(ApplicationProvider.getApplicationContext()));
        await(() -> email.equals(((EditText) activity.findViewById(R.id.editEmail)).getText().toString()) ? true : null);
        return activity;
    }

    static UserDetails remoteProfile() {
        try {
            return SignedIn.accounts().refreshAccount(true).blockingGet().getUserProfile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

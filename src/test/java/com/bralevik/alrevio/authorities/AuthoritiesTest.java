package com.bralevik.alrevio.authorities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AuthoritiesTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Runs the main looper until the condition holds (the app's network calls answer on io threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void authorityWithNoMembersShowsNoRepresentatives() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AuthorityDetailsActivity details = AppTestSupport.start(AuthorityDetailsActivity.Launcher.createIntent(
                context, 102, "Bayside Shire Council", "Council", false));
        await(() -> shown(details, R.id.cardDetails));
        assertEquals(View.GONE, details.findViewById(R.id.cardReps).getVisibility());
    }
}

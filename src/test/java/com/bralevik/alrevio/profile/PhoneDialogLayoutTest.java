package com.bralevik.alrevio.profile;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.auth.SignedIn;
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The phone dialog with real text widths (native graphics). A class of its own: another graphics mode is
 * another Robolectric sandbox, with its own stand-in server, which the other tests must not share a class with.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneDialogLayoutTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void phoneDialogLayoutSettles() throws Exception {
        SignedIn.withGoogle("settle.user@example.com");
        ProfileActivity activity = ProfileTest.openProfile("settle.user@example.com");
        activity.findViewById(R.id.editPhone).performClick();

        // A layout that never settles queues another pass each time, so the looper is never idle.
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int task = 0; task < 1000 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
        assertTrue(looper.isIdle());
    }
}

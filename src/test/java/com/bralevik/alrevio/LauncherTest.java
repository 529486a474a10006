/*
 * Starts the app from the manifest's launcher intent and checks that the first screen is
 * SplashActivity with its root layout inflated.
 */
package com.bralevik.alrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.bralevik.alrevio.feature.splash.presentation.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the tests, so the server URL property is set before any activity of the
        // app is created.
        AppTestSupport.server();
    }

    @Test
    public void launcherStartsSplashWithItsFirstState() throws Exception {
        Activity activity = AppTestSupport.start(AppTestSupport.launcherIntent());

        assertEquals(SplashActivity.class, activity.getClass());
        View root = activity.findViewById(R.id.layoutRoot);
        // A null here means the splash layout was not set as the content.
        assertNotNull(root);
    }
}

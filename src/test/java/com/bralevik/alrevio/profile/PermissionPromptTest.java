/*
 * Checks the notification permission prompt that follows a report receipt. With notifications
 * disabled, tapping Done starts the prompt, whose Allow button requests POST_NOTIFICATIONS. A
 * denial keeps the prompt open and a grant closes it. A second receipt afterwards finishes without
 * prompting. The prompt activity and the permission must also be declared in the app's manifest.
 */
package com.bralevik.alrevio.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.permission.presentation.PushNotificationPermissionPromptActivity;
import com.bralevik.alrevio.feature.report.receipt.presentation.ReceiptActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Permission prompts: the receipt asks for notifications once, and the prompt closes when they are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void receiptPromptsForNotificationsUntilGranted() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start disabled, which is the state in which the receipt's Done button
        // leads to the prompt.
        Shadows.shadowOf(notifications).setNotificationsEnabled(false);
        // The receipt intent carries an authority name, a null argument and a report id. The
        // second receipt below uses a different id.
        Activity receipt = AppTestSupport.start(ReceiptActivity.Companion.createIntent(app, "City of Riverbend", null, 42L));
        receipt.findViewById(R.id.btnDone).performClick();

        Intent next = Shadows.shadowOf(receipt).getNextStartedActivity();
        assertEquals(PushNotificationPermissionPromptActivity.class.getName(), next.getComponent().getClassName());
        // resolveActivity returns null for an activity missing from the manifest, which the
        // started intent alone would not show.
        assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(next, 0));
        Activity prompt = AppTestSupport.start(next);
        prompt.findViewById(R.id.btnAllow).performClick();
        // Robolectric records the permission request instead of showing the system dialog. Its
        // request code and permissions are fed back below.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(prompt).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertTrue(java.util.Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));

        // The result callback is called directly with the recorded request code, first with a
        // denial and then with a grant.
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(prompt.isFinishing());
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());

        // Asked once: a second receipt closes without prompting.
        Activity again = AppTestSupport.start(ReceiptActivity.Companion.createIntent(app, "City of Riverbend", null, 43L));
        // Drains any intents the second receipt started on creation, so the check after Done sees
        // only what Done itself starts.
        while (Shadows.shadowOf(again).getNextStartedActivity() != null) { }
        again.findViewById(R.id.btnDone).performClick();
        // No intent at all is started this time, and Done only finishes the receipt.
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}

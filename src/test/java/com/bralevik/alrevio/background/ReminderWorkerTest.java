package com.bralevik.alrevio.background;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// WorkManager reads System.currentTimeMillis; instrumented, it reads the looper's clock, which the test advances.
@Config(instrumentedPackages = "androidx.work")
public class ReminderWorkerTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void scheduledInactivityWorkerPostsItsReminder() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // What the application does on start for a returning user.
        AlreVioApplication.Companion.getInstance().notificationRepository.start();

        List<WorkInfo> work = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("REPORT_INACTIVITY_NOTIFICATION_JOB").get(10, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper.idleMainLooper(7, TimeUnit.DAYS);
        for (int i = 0; i < 100 && Shadows.shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Notification reminder = Shadows.shadowOf(manager).getNotification("Report Inactivity", 1000);
        assertEquals("report_activity_updates_channel", reminder.getChannelId());
        assertEquals(Uri.parse("alrevio://report/new"),
                Shadows.shadowOf(reminder.contentIntent).getSavedIntent().getData());
    }
}

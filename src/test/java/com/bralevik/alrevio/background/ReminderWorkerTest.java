/*
 * Schedules two reminder workers, then moves the looper clock forward to check when each one posts
 * its notification. The inactivity job is enqueued by notificationRepository.start() and the
 * rating job by ReportRatingNotificationWorker.Scheduler.schedule. Both are first confirmed
 * ENQUEUED under their unique work names. after() then advances whole days and polls the shadow
 * NotificationManager by tag and id. Because the two waits add up, the order of the assertions
 * matters.
 */
package com.bralevik.alrevio.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.service.worker.ReportRatingNotificationWorker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// WorkManager reads System.currentTimeMillis; instrumented, it reads the looper's clock, which the test advances.
// (WorkManager is a process-wide singleton, so this sandbox holds one test.)
@Config(instrumentedPackages = "androidx.work")
public class ReminderWorkerTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void scheduledWorkersPostTheirReminders() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // What the application does on start for a returning user, and the rating reminder of a report.
        AlreVioApplication.Companion.getInstance().notificationRepository.start();
        ReportRatingNotificationWorker.Scheduler.schedule(context, 42L, "Pothole", "City of Riverbend", 3L);
        WorkManager work = WorkManager.getInstance(context);
        // get(10, SECONDS) bounds the wait on the future, and get(0) takes the first work info
        // listed for the unique name.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("REPORT_INACTIVITY_NOTIFICATION_JOB")
                .get(10, TimeUnit.SECONDS).get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("REPORT_RATING_NOTIFICATION_JOB")
                .get(10, TimeUnit.SECONDS).get(0).getState());

        // Three days pass: the rating reminder must be posted by then, while the inactivity
        // reminder (id 1000) must still be absent.
        Notification rating = after(3, "Report Rating", 42);
        assertEquals(Uri.parse("alrevio://report/42"), Shadows.shadowOf(rating.contentIntent).getSavedIntent().getData());
        assertNull(notification("Report Inactivity", 1000));

        // Four more days pass, seven in all, and the inactivity reminder appears on the
        // report-activity channel, linking to a new report.
        Notification inactivity = after(4, "Report Inactivity", 1000);
        assertEquals("report_activity_updates_channel", inactivity.getChannelId());
        assertEquals(Uri.parse("alrevio://report/new"), Shadows.shadowOf(inactivity.contentIntent).getSavedIntent().getData());
    }

    private static Notification notification(String tag, int id) {
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getNotification(tag, id);
    }

    /** Lets the given number of days pass and returns the notification then posted under the tag and id. */
    private static Notification after(int days, String tag, int id) throws InterruptedException {
        // Advances the main looper clock by whole days, and per the class's Config, WorkManager
        // reads that clock as the current time.
        ShadowLooper.idleMainLooper(days, TimeUnit.DAYS);
        // Then polls up to 100 times, 50 ms apart (about 5 s), idling the looper each round. The
        // method returns null if nothing was posted under the tag and id by then.
        for (int i = 0; i < 100 && notification(tag, id) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return notification(tag, id);
    }
}

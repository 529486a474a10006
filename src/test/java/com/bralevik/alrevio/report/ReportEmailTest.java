/*
 * Takes one report from the incident types to the end of the flow at this location and checks both
 * outcomes: a send intent for several attachments, addressed to the type's mailbox, and a
 * SubmitReportJob left pending in the job scheduler. A fake mail app is registered first so that
 * the send intent has a handler. The test then picks two types, sets the notes through the
 * activity-scoped view model, triggers the details result and reads back every activity the report
 * screen started.
 */
package com.bralevik.alrevio.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel;
import com.bralevik.alrevio.service.SubmitReportJob;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A basic authority (Bayside) gets the report by email, and the report is queued for the server too. */
@RunWith(RobolectricTestRunner.class)
public class ReportEmailTest {

    /**
     * Runs once before any test in the class, so every test here shares what
     * AppTestSupport.server() sets up.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void basicAuthorityReportGoesToTheIncidentTypesEmail() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Registers a fake composer so that a package manager query for ACTION_SEND_MULTIPLE finds
        // exactly one handler.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "example.mail";
        mailApp.activityInfo.name = "example.mail.Compose";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND_MULTIPLE), mailApp);

        ReportActivity activity = ReportSteps.startAtIncidentTypes(app, -37.8676, 144.9809);
        // The first choice narrows the list and the second picks the type whose name the email
        // subject must contain.
        ReportSteps.chooseType(activity, "Beach");
        ReportSteps.chooseType(activity, "Litter");
        ReportViewModel model = new ViewModelProvider(activity).get(ReportViewModel.class);
        model.getReportDraft().setNotes("Bags of rubbish at the beach car park");
        // Calls the details callback on the view model directly instead of tapping through the
        // later screens.
        model.onDetailsResult(false);
        ReportSteps.idle();

        Intent email = null;
        // getNextStartedActivity pops intents in start order and returns null when none are left,
        // so the loop drains them all and keeps the last send intent it meets.
        for (Intent started; (started = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_SEND_MULTIPLE.equals(started.getAction())) email = started;
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email == null ? null : email.getAction());
        assertArrayEquals(new String[]{"waste@bayside.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("Litter"));
        assertTrue(activity.isFinishing());
        // The pending job is matched by its service class name, not by job id.
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getAllPendingJobs().stream()
                .anyMatch(j -> j.getService().getClassName().equals(SubmitReportJob.class.getName())));
    }
}

/*
 * Checks the deferred path for reports. A draft is built straight from domain objects and handed
 * to the job's submitReport, which must leave exactly one pending SubmitReportJob; the job is then
 * started by hand, and its submission is read back from the server by the Firebase install id. A
 * second test passes a draft through the ReportMapper document conversion twice and compares the
 * authority id. The platform JobParameters object is built by reflection.
 */
package com.bralevik.alrevio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.data.mapper.ReportMapper;

import com.alrevio.lib.domain.model.IncidentType;
import com.alrevio.lib.domain.model.Location;
import com.alrevio.lib.domain.model.ReportDraft;
import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.service.SubmitReportJob;
import com.bralevik.stubs.server.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.List;

/** A report that is queued instead of sent goes out later through SubmitReportJob, photos first. */
@RunWith(RobolectricTestRunner.class)
public class ReportResubmissionTest {

    /**
     * Kept so the first test can query the server for the reports it received.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Test
    public void queuedDraftIsSentByTheScheduledJobWithItsPhotoUploaded() throws Exception {
        AlreVioApplication app = ApplicationProvider.getApplicationContext();
        // Robolectric builds and creates the service without the system; inject then fills its
        // fields from the app's component, including submitReport.
        SubmitReportJob job = Robolectric.buildService(SubmitReportJob.class).create().get();
        app.getComponent().inject(job);

        Location location = new Location(-37.8136, 144.9631, "90 Swanston Street, Melbourne");
        // blockingGet waits for the incident types returned for this location, so the draft uses a
        // Pothole type that carries its categories and authority.
        List<IncidentType> types = app.getComponent().getDomainServices().observeIncidentTypes(location).blockingGet();
        IncidentType pothole = types.stream().filter(t -> t.getName().equals("Pothole")).findFirst().get();

        ReportDraft draft = new ReportDraft();
        draft.setIncidentType(pothole);
        draft.setCategory(pothole.getCategories().get(0));
        draft.setLocation(location);
        draft.setNotes("Deep hole in the left lane");
        draft.setAdditionalField("count", "2");
        draft.setAdditionalField("size", "Large");
        // A single JPEG photo, so the sent report must list exactly one image.
        draft.getPhotos().add(ReportSteps.jpeg(app));

        // Schedules the draft with the value 30 instead of sending it; the count below requires
        // exactly one pending job for this service.
        job.submitReport.scheduleSubmit(draft, 30);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long queued = scheduler.getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(SubmitReportJob.class.getName())).count();
        assertEquals(1, queued);

        // In the platform contract, onStartJob returning true means the work goes on in the
        // background, so the reports are awaited from the server rather than read at once.
        assertTrue(job.onStartJob(jobParameters()));
        String installId = FirebaseInstanceId.getInstance().getId();
        List<JsonObject> reports = ReportSteps.awaitReports(server, installId);

        JsonObject report = reports.get(0);
        assertEquals("Pothole", report.get("incidentType").getAsString());
        assertEquals(1, report.getAsJsonArray("images").size());
        // The image entry must name the uploads path, which shows the photo was uploaded before
        // the report was sent.
        assertTrue(report.getAsJsonArray("images").get(0).getAsString().contains("alrevio-uploads/"));
    }

    /** The job reads a queued draft back from storage and saves it again before sending: its authority stays. */
    @Test
    public void storedDraftSavedAgainKeepsItsAuthority() {
        AlreVioApplication app = ApplicationProvider.getApplicationContext();
        Location location = new Location(-37.8136, 144.9631, "90 Swanston Street, Melbourne");
        IncidentType pothole = app.getComponent().getDomainServices().observeIncidentTypes(location).blockingGet()
                .stream().filter(t -> t.getName().equals("Pothole")).findFirst().get();
        ReportDraft draft = new ReportDraft();
        draft.setIncidentType(pothole);

        // Each line is one draft-to-document-and-back round trip; the second starts from a draft
        // that was itself read from a document.
        ReportDraft stored = ReportMapper.INSTANCE.draftFromDocument(ReportMapper.INSTANCE.documentFromDraft(draft));
        ReportDraft savedAgain = ReportMapper.INSTANCE.draftFromDocument(ReportMapper.INSTANCE.documentFromDraft(stored));
        // Integer.valueOf boxes the type's id so that assertEquals compares it with the draft's
        // boxed value.
        assertEquals(Integer.valueOf(pothole.getAuthorityId()), savedAgain.getAuthorityId());
    }

    /** The system's JobParameters for the job (its constructor is hidden); every value is a default. */
    private static JobParameters jobParameters() throws Exception {
        // Takes the first declared constructor without a Parcel parameter, which leaves one built
        // from separate values.
        Constructor<?> constructor = java.util.Arrays.stream(JobParameters.class.getDeclaredConstructors())
                .filter(c -> !java.util.Arrays.asList(c.getParameterTypes()).contains(android.os.Parcel.class))
                .findFirst().get();
        Class<?>[] types = constructor.getParameterTypes();
        // Reference parameters stay null; only int, boolean and long get 0, false and 0L, because
        // reflection rejects null for a primitive parameter.
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) args[i] = 0;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == long.class) args[i] = 0L;
        }
        // setAccessible lets reflection call the constructor, which is not public.
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }
}

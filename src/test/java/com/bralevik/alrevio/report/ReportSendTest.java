/*
 * Takes one report from the incident types through the details and send steps to submission and
 * checks what it leaves behind. That is the server's copy with its type, notes, additional field
 * and one image, a started ReceiptActivity, and an enqueued unique WorkManager job. Along the way,
 * tapping a photo in the details grid must open an options sheet, and the timeline tooltip flag is
 * read after the optional details switch is toggled. UserPreferences is reached through the app
 * component by reflection.
 */
package com.bralevik.alrevio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alrevio.lib.domain.repository.UserPreferences;
import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModel;
import com.bralevik.alrevio.feature.report.receipt.presentation.ReceiptActivity;
import com.bralevik.stubs.server.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** The send step submits the report (photo uploaded first), opens the receipt and sets the rating reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReportSendTest {

    /**
     * Kept so the test can fetch what the server received.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppTestSupport.server();
    }

    @Test
    public void sendStepSubmitsTheReportWithItsPhotoAndOpensTheReceipt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ReportActivity activity = ReportSteps.startAtIncidentTypes(app, -37.8140, 144.9633);
        ReportSteps.chooseType(activity, "Road");
        ReportSteps.chooseType(activity, "Pothole");
        ReportViewModel model = new ViewModelProvider(activity).get(ReportViewModel.class);
        IncidentDetailsViewModel details = new ViewModelProvider(activity).get(IncidentDetailsViewModel.class);
        ((EditText) activity.findViewById(R.id.navHostFragment).findViewWithTag("count")).setText("3");
        details.setNotes("Deep hole in the left lane");
        // The photo goes straight into the draft's list, so the grid does not show it until the
        // photo view model publishes its state below.
        model.getReportDraft().getPhotos().add(ReportSteps.jpeg(app));
        // The photo shows in the details step's grid, followed by the button that adds another.
        androidx.fragment.app.Fragment step = ReportSteps.currentStep(activity);
        ((com.bralevik.alrevio.photo.capture.PhotoCaptureViewModel) step.getClass().getMethod("getPhotoViewModel").invoke(step)).publishState();
        ReportSteps.idle();
        androidx.recyclerview.widget.RecyclerView grid = step.requireView().findViewById(R.id.recyclerPhotos);
        AppTestSupport.tap(grid); // lays the step out
        // Counting back from the end picks the photo's cell, which the tap must turn into an
        // OptionsBottomSheet among the step's child fragments.
        AppTestSupport.tap(grid.getChildAt(grid.getChildCount() - 2));
        assertTrue(step.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.bralevik.alrevio.ui.widget.OptionsBottomSheet));

        activity.findViewById(R.id.btnNext).performClick();
        ReportSteps.idle();
        assertEquals("SendFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());
        android.view.View send = ReportSteps.currentStep(activity).requireView();
        ((EditText) send.findViewById(R.id.edtName)).setText("Jane Smith");
        ((EditText) send.findViewById(R.id.edtEmail)).setText("jane@example.com");
        ReportSteps.idle();
        // Leaving the details out, and in again, leaves the summary's timeline tooltip as it was.
        android.view.View include = send.findViewById(R.id.switchIncludeOptional);
        // Marks the switch pressed before clicking, as a real touch would.
        include.setPressed(true);
        include.performClick();
        // The flag is read after the first toggle, before the switch is turned back.
        assertTrue(userPreferences().isTimelineTooltipDismissed());
        include.performClick();
        ReportSteps.idle();

        activity.findViewById(R.id.btnNext).performClick();
        // awaitReports waits until the server holds reports for this install id; the last one is
        // read below, since earlier sends may share that id.
        List<JsonObject> reports = ReportSteps.awaitReports(server, FirebaseInstanceId.getInstance().getId());
        ReportSteps.idle();

        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("Pothole", report.get("incidentType").getAsString());
        assertEquals(1, report.getAsJsonArray("images").size());
        assertEquals("Deep hole in the left lane", report.get("notes").getAsString());
        // The array's text is the failure message, and the match is on the exact serialized name
        // and value pair.
        assertTrue(report.getAsJsonArray("additionalFields").toString(),
                report.getAsJsonArray("additionalFields").toString().contains("{\"name\":\"count\",\"value\":\"3\"}"));
        java.util.Set<String> started = new java.util.HashSet<>();
        // Drains every recorded start; intents without a component are skipped, and class names
        // are collected into a set so the order does not matter.
        for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ReceiptActivity.class.getName()));
        // Unique work is looked up by name and get() blocks on the returned future; the first
        // entry must still be enqueued, not yet run.
        List<WorkInfo> reminder = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("REPORT_RATING_NOTIFICATION_JOB").get();
        assertEquals(WorkInfo.State.ENQUEUED, reminder.get(0).getState());
    }

    @SuppressWarnings("unchecked")
    private static UserPreferences userPreferences() throws Exception {
        // Reads the component's userPreferencesProvider field by reflection and asks the provider
        // for the instance; that cast is the unchecked one the annotation suppresses.
        Object component = AlreVioApplication.Companion.getInstance().getComponent();
        java.lang.reflect.Field field = component.getClass().getDeclaredField("userPreferencesProvider");
        field.setAccessible(true);
        return ((javax.inject.Provider<UserPreferences>) field.get(component)).get();
    }
}

/*
 * Walks the report flow under Robolectric, with each test starting its own report activity and
 * reading the navigation host's current fragment by its class's simple name. The tests cover the
 * home button and the forward menu item, the info and call screens that some types open before the
 * details step, the contact and required fields that switch the shared Next button on and off, a
 * draft reopened by id after a pause, an address suggestion that replaces the draft's location,
 * and a rationale sheet that survives recreation. ReportSteps supplies the moves that several
 * tests share and the idling between them.
 */
package com.bralevik.alrevio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import androidx.lifecycle.ViewModelProvider;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.report.address.presentation.AddressSearchActivity;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;
import com.bralevik.alrevio.feature.report.base.presentation.ReportViewModel;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentDetailsViewModel;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.CallRecommendedActivity;
import com.bralevik.alrevio.feature.report.incidenttypes.presentation.IncidentInfoActivity;
import com.bralevik.alrevio.feature.report.map.presentation.PermissionRationaleSheet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The create flow from its first step, on the stand-in server and the device location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void homeNewReportButtonOpensTheLocationStepThatLeadsToTheIncidentTypes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Places the device before the home screen starts, so the location step has a position to
        // show.
        ReportSteps.deviceAt(app, -37.8140, 144.9633);
        HomeActivity home = AppTestSupport.start(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.btnNewReport).performClick();
        // Robolectric only records started intents, so the report activity is launched explicitly
        // from the recorded intent.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        ReportActivity activity = AppTestSupport.start(next);
        ReportSteps.idle();
        assertEquals("ReportLocationFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());
        // The forward item in the toolbar menu is what moves the flow past the location step.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_forward);
        ReportSteps.idle();
        assertEquals("IncidentsFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());
    }

    @Test
    public void infoScreenLeadsToTheDetailsAndCallOnlyTypeClosesTheReport() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ReportActivity activity = ReportSteps.startAtIncidentTypes(app, -37.8140, 144.9633);

        ReportSteps.chooseType(activity, "Graffiti");
        // This type opens an info screen first, so choosing it starts IncidentInfoActivity instead
        // of changing the step.
        Intent info = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(IncidentInfoActivity.class.getName(), info.getComponent().getClassName());
        // Hands back result code 100 with no data, as if the info screen had closed; after idling,
        // the details step must be showing.
        Shadows.shadowOf(activity).receiveResult(info, 100, null);
        ReportSteps.idle();
        assertEquals("ReportDetailsFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());

        // Going back from details returns to the type list, so a second type can be chosen in the
        // same activity.
        activity.onBackPressed();
        ReportSteps.idle();
        ReportSteps.chooseType(activity, "Fallen tree");
        Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CallRecommendedActivity.class.getName(), call.getComponent().getClassName());
        // The call screen gets its number as the string extra named "number".
        assertEquals("03 9658 9000", call.getStringExtra("number"));
        // Result code 101 from the call screen ends the report instead of continuing, so the
        // activity must be finishing.
        Shadows.shadowOf(activity).receiveResult(call, 101, null);
        ReportSteps.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedContactDetailsGateTheSendStep() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ReportActivity activity = ReportSteps.startAtIncidentTypes(app, -37.8140, 144.9633);
        ReportSteps.chooseType(activity, "Graffiti");
        // Replays the info screen's result as above to reach the details step without opening that
        // screen.
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivity(), 100, null);
        new ViewModelProvider(activity).get(IncidentDetailsViewModel.class).setNotes("Tags on the wall");
        ReportSteps.idle();
        // btnNext is looked up on the activity, and the same reference is checked again once the
        // send step is showing.
        View next = activity.findViewById(R.id.btnNext);
        next.performClick();
        ReportSteps.idle();
        View send = ReportSteps.currentStep(activity).requireView();
        android.widget.EditText email = send.findViewById(R.id.edtEmail);
        ((android.widget.EditText) send.findViewById(R.id.edtName)).setText("Jane Smith");
        // An incomplete address must turn Next off and put an error on the field, while the name
        // is already filled; a complete address turns Next back on.
        email.setText("jane@");
        ReportSteps.idle();
        assertFalse(next.isEnabled());
        assertTrue(email.getError() != null);
        email.setText("jane@example.com");
        ReportSteps.idle();
        assertTrue(next.isEnabled());
    }

    @Test
    public void mandatoryFieldsGateTheNextStepAndTheDraftReopens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ReportActivity activity = ReportSteps.startAtIncidentTypes(app, -37.8140, 144.9633);
        ReportSteps.chooseType(activity, "Road");
        ReportSteps.chooseType(activity, "Pothole");
        assertEquals("ReportDetailsFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());
        View next = activity.findViewById(R.id.btnNext);
        // Next begins enabled for this type, so the test shows that a blank required field
        // disables it.
        assertTrue(next.isEnabled());

        ReportViewModel model = new ViewModelProvider(activity).get(ReportViewModel.class);
        IncidentDetailsViewModel details = new ViewModelProvider(activity).get(IncidentDetailsViewModel.class);
        // The additional field is found by its view tag, which is the same key ("count") the
        // restored draft's additional fields are read with below.
        android.widget.EditText count = activity.findViewById(R.id.navHostFragment).findViewWithTag("count");
        // A single space must count as empty, which turns Next off.
        count.setText(" ");
        ReportSteps.idle();
        assertFalse(next.isEnabled());
        count.setText("3");
        details.setNotes("Deep hole in the left lane");
        ReportSteps.idle();
        assertTrue(next.isEnabled());

        // The id is read before finishing, because the reopened activity finds the draft by it.
        long draftId = model.getDraftId();
        activity.finish();
        // Calls the hidden Activity.performPause by reflection, so whatever the activity does on
        // pause runs before the draft is reopened; finish alone does not drive the lifecycle here.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "performPause");
        ReportSteps.idle();

        // newIntentForReport opens the activity for an existing draft id; the asserts then expect
        // the type, the additional field and the notes back.
        ReportActivity reopened = AppTestSupport.start(ReportActivity.Companion.newIntentForReport(app, draftId));
        ReportSteps.idle();
        ReportViewModel restored = new ViewModelProvider(reopened).get(ReportViewModel.class);
        assertEquals("Pothole", restored.getReportDraft().getIncidentTypeName());
        assertEquals("3", restored.getReportDraft().getAdditionalFields().get("count"));
        assertEquals("Deep hole in the left lane", restored.getReportDraft().getNotes());
    }

    /** The location step's address bar opens the address search; a picked suggestion becomes the report's location. */
    @Test
    public void addressSearchSuggestionBecomesTheReportLocation() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ReportSteps.deviceAt(app, -37.8140, 144.9633);
        ReportActivity activity = AppTestSupport.start(ReportActivity.Companion.newIntent(app));
        ReportSteps.idle();
        // Tapping the location step's title text opens the address search, for a result.
        AppTestSupport.tap(ReportSteps.currentStep(activity).requireView().findViewById(R.id.titleText));
        // The request comes back with its intent; that same intent is passed to receiveResult
        // later, so Robolectric matches the result to this request.
        Intent searchIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        AddressSearchActivity search = AppTestSupport.start(searchIntent);
        ((android.widget.EditText) search.findViewById(R.id.autoCompleteAddressSearchBar)).setText("Martin Place");
        androidx.recyclerview.widget.RecyclerView suggestions = search.findViewById(R.id.addressRecyclerView);
        // Suggestions arrive asynchronously; idling up to 30 times waits for at least two rows
        // without hanging when none come.
        for (int i = 0; i < 30 && suggestions.getChildCount() < 2; i++) {
            ReportSteps.idle();
        }
        AppTestSupport.tap(suggestions.getChildAt(0));
        // Picking a suggestion may need more background work before the search sets its result and
        // finishes, so this is also bounded at 30 idles.
        for (int i = 0; i < 30 && !search.isFinishing(); i++) {
            ReportSteps.idle();
        }
        Intent result = Shadows.shadowOf(search).getResultIntent();
        // The search activity's own result intent is given to the report activity as a RESULT_OK
        // result.
        Shadows.shadowOf(activity).receiveResult(searchIntent, Activity.RESULT_OK, result);
        ReportSteps.idle();
        com.alrevio.lib.domain.model.Location location =
                new ViewModelProvider(activity).get(ReportViewModel.class).getReportDraft().getLocation();
        // Compares the latitude within 1e-4 degrees rather than exactly.
        assertEquals(-33.8677, location.getLatitude(), 1e-4);
    }

    @Test
    public void locationRationaleSheetOutlivesARotation() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // A user who refused location before: the location step explains it in a sheet.
        app.getSharedPreferences("user_prefs", 0).edit().putBoolean("has_denied_report_location_permission", true).commit();
        // setup() runs create, start, resume and visible, so the location step and its sheet are
        // showing before recreation.
        org.robolectric.android.controller.ActivityController<ReportActivity> controller =
                org.robolectric.Robolectric.buildActivity(ReportActivity.class, ReportActivity.Companion.newIntent(app)).setup();
        ReportSteps.idle();
        // recreate() destroys and rebuilds the activity from its saved state; the sheet is then
        // looked up by its class-name tag in the new step's child fragment manager, so it must
        // have been restored.
        controller.recreate();
        ReportSteps.idle();
        Fragment sheet = ReportSteps.currentStep(controller.get()).getChildFragmentManager()
                .findFragmentByTag(PermissionRationaleSheet.class.getName());
        assertEquals("Allow location access", com.bralevik.alrevio.binding.DialogButtonsBinding.bind(sheet.requireView()).titleText.getText().toString());
    }
}

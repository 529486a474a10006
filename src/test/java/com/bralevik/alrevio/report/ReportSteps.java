package com.bralevik.alrevio.report;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;
import com.bralevik.stubs.server.StubServer;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Drives the report screens as a user would, for the report tests. */
final class ReportSteps {
    private ReportSteps() {
    }

    /** Grants location and puts the device (its GPS fix) at the given place. */
    static void deviceAt(Application app, double latitude, double longitude) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(manager).simulateLocation(fix);
    }

    /** Lets background work (server calls, uploads) finish and the main thread catch up. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a new report at the given place and confirms the location step. */
    static ReportActivity startAtIncidentTypes(Application app, double latitude, double longitude) throws Exception {
        deviceAt(app, latitude, longitude);
        ReportActivity activity = com.bralevik.alrevio.AppTestSupport.start(ReportActivity.Companion.newIntent(app));
        idle();
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_forward);
        idle();
        return activity;
    }

    /** Taps the incident type with this name in the list of the incident-type step. */
    static void chooseType(ReportActivity activity, String name) throws InterruptedException {
        Fragment incidents = currentStep(activity);
        java.util.List<Fragment> lists = incidents.getChildFragmentManager().getFragments();
        Fragment list = lists.get(lists.size() - 1);
        androidx.recyclerview.widget.RecyclerView rows = list.requireView().findViewById(R.id.publicRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            android.widget.TextView text = row.findViewById(R.id.txtName);
            if (text.getText().toString().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no incident type " + name);
    }

    static Fragment currentStep(ReportActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Waits for the stand-in server to hold a report from this install. */
    static List<JsonObject> awaitReports(StubServer server, String installId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<JsonObject> reports = server.reports(installId);
            if (!reports.isEmpty()) return reports;
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no report reached the server");
    }

    /** A small JPEG in the app's files, as a photo the camera step would leave. */
    static String jpeg(Context context) throws Exception {
        File file = new File(context.getFilesDir(), "pothole.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}

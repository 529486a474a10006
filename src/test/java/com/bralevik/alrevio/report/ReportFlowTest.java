package com.bralevik.alrevio.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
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
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The create flow from its first step, on the stand-in server and the device location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportFlowTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void locationStepConfirmsThePlaceAndOpensTheIncidentTypes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ReportSteps.deviceAt(app, -37.8140, 144.9633);
        ReportActivity activity = AppTestSupport.start(ReportActivity.Companion.newIntent(app));
        ReportSteps.idle();
        assertEquals("ReportLocationFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_forward);
        ReportSteps.idle();
        assertEquals("IncidentsFragment", ReportSteps.currentStep(activity).getClass().getSimpleName());
    }
}

/*
 * Enters an authority code on the custom authority screen and checks both of the server's answers.
 * An accepted code connects to that authority, removes the code field and lets a report be
 * started; a refused code shows a snackbar, keeps the not-connected layout and leaves no authority
 * code stored. enterCode drives the screen as far as pressing OK, and each test then waits with
 * AuthoritiesTest.await for the answer.
 */
package com.bralevik.alrevio.authorities;

import static com.bralevik.alrevio.authorities.AuthoritiesTest.await;
import static com.bralevik.alrevio.authorities.AuthoritiesTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity;
import com.bralevik.alrevio.feature.report.base.presentation.ReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PrivateModeTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    private static CustomAuthorityModeActivity enterCode(String code) throws Exception {
        CustomAuthorityModeActivity activity = AppTestSupport.start(
                CustomAuthorityModeActivity.Companion.newInstance(ApplicationProvider.getApplicationContext()));
        // The screen first shows its not-connected state, whose button opens the code entry.
        await(() -> shown(activity, R.id.layoutNotConnected));
        activity.findViewById(R.id.btnEnterCode).performClick();
        // Idles so the code entry opened by the button exists before editCode is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.editCode)).setText(code);
        activity.findViewById(R.id.btnOk).performClick();
        // Returns right after OK, before the server has answered; each caller waits for the result
        // it expects.
        return activity;
    }

    @Test
    public void privateCodeEntersPrivateModeAndReportsToThatAuthority() throws Exception {
        CustomAuthorityModeActivity activity = enterCode("NGBP-2024");

        await(() -> shown(activity, R.id.layoutConnectedAuthority));
        assertEquals("Northgate Business Park", ((TextView) activity.findViewById(R.id.txtAuthorityName)).getText().toString());
        // Once connected, the code field is no longer in the window.
        assertNull(activity.findViewById(R.id.editCode));

        activity.findViewById(R.id.txtReportNow).performClick();
        // Report now starts ReportActivity; the intent is only checked, not started.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedCodeIsClearedAndTold() throws Exception {
        CustomAuthorityModeActivity activity = enterCode("WRONG-1");

        // The snackbar's text view exists only while a snackbar shows, so its presence is the
        // signal to read it.
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.group_mode_load_failed),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(true, shown(activity, R.id.layoutNotConnected));
        // A refused code leaves no authority code on the app's authority repository.
        assertNull(AlreVioApplication.Companion.getInstance().getAuthorityRepository().getAuthorityCode());
    }
}

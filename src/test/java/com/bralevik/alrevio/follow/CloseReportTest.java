/*
 * Runs the report cancel screen and the unsolved-close screen end to end. Each test sends a report
 * with Reports.send, opens the screen from the intent its own factory builds, taps through it, and
 * waits until the activity is finishing. It then reads the report back with Reports.onServer to
 * check status and flags. The result code separates the outcomes: RESULT_OK for cancelling and
 * closing, and 1000 for a nudge, which leaves the report open.
 */
package com.bralevik.alrevio.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.cancel.presentation.ReportCancelActivity;
import com.bralevik.alrevio.feature.close.presentation.unsolved.UnsolvedReportCloseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The summary's close and cancel actions, each opened as the summary opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloseReportTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void cancelWithReasonWithdrawsTheReport() throws Exception {
        long id = Reports.send("Sent twice");
        ReportCancelActivity cancel = AppTestSupport.start(
                ReportCancelActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), id));
        assertTrue(cancel.findViewById(R.id.toolbar).isShown()); // its up button leaves the screen
        // Picks the option by its visible label through radio(); the free-text reason typed next
        // must become the last timeline message.
        AppTestSupport.tap(radio((ViewGroup) cancel.findViewById(R.id.optionsGroup), "Other"));
        ((android.widget.EditText) cancel.findViewById(R.id.input_field)).setText("Sent it twice by accident");
        AppTestSupport.tap(cancel.findViewById(R.id.btnSubmit));

        // The result code and the server record are read only after the screen is finishing.
        Reports.await(cancel::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(cancel).getResultCode());
        assertEquals("Cancelled", Reports.onServer(id).get("status").getAsString());
        assertTrue(Reports.onServer(id).get("isClosed").getAsBoolean());
        // The reason is checked on the newest timeline entry, which is the array's last element.
        com.google.gson.JsonArray timeline = Reports.onServer(id).getAsJsonArray("timeline");
        assertEquals("Sent it twice by accident", timeline.get(timeline.size() - 1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void closeAsUnsolvedClosesTheReport() throws Exception {
        long id = Reports.send("Still there");
        UnsolvedReportCloseActivity close = AppTestSupport.start(UnsolvedReportCloseActivity.IntentBuilder.newIntent(
                ApplicationProvider.getApplicationContext(), id, false, false, 14, "City of Riverbend"));
        // A single tap on the close button, with no other input, marks the report Unsolved.
        AppTestSupport.tap(close.findViewById(R.id.btnCloseReport));

        Reports.await(close::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(close).getResultCode());
        assertEquals("Unsolved", Reports.onServer(id).get("status").getAsString());
    }

    @Test
    public void nudgeAsksTheAuthorityAgain() throws Exception {
        long id = Reports.send("Nobody came");
        UnsolvedReportCloseActivity close = AppTestSupport.start(UnsolvedReportCloseActivity.IntentBuilder.newIntent(
                ApplicationProvider.getApplicationContext(), id, false, false, 14, "City of Riverbend"));
        // The alternative action nudges instead of closing: the result code 1000 tells it apart
        // from RESULT_OK, isNudged is set, and isClosed stays false.
        close.findViewById(R.id.btnAlternativeAction).performClick();

        Reports.await(close::isFinishing);
        assertEquals(1000, Shadows.shadowOf(close).getResultCode());
        assertTrue(Reports.onServer(id).get("isNudged").getAsBoolean());
        assertTrue(!Reports.onServer(id).get("isClosed").getAsBoolean());
    }

    /**
     * Scans only the direct children of the group, so an option nested inside another layout is
     * not found. It compares with contentEquals because getText returns a CharSequence, and it
     * throws AssertionError naming the option when none matches.
     */
    private static View radio(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && text.contentEquals(((RadioButton) child).getText())) return child;
        }
        throw new AssertionError("no option " + text);
    }
}

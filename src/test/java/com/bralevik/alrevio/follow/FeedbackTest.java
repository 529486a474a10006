/*
 * Takes a solved report from its summary through the multi-step feedback screen and checks what
 * reaches the server. The summary's close button is used only to capture the feedback intent it
 * starts, and the test then launches that intent itself. The helpers walk the whole decor view
 * tree and use only views whose isShown() is true. next() waits out the button's one-second guard
 * and taps the last visible Next button. After the final step, the test waits for shouldRate to
 * turn false and checks the stored rating.
 */
package com.bralevik.alrevio.follow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.close.presentation.ReportFeedbackActivity;
import com.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * A solved report's summary offers rating; the feedback steps of the served Remote Config (overall, three ratings,
     * its two questions, comment) send it.
     */
    @Test
    public void solvedReportFeedbackReachesTheServer() throws Exception {
        long id = Reports.send("Fixed now");
        // Marks the report Closed with reason Fixed, so the summary's close button offers rating
        // rather than closing.
        AppTestSupport.server().authorityUpdate(id, "Closed", "Fixed");
        ReportSummaryActivity summary = AppTestSupport.start(
                ReportSummaryActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), id));
        TextView address = summary.findViewById(R.id.txtAddress);
        // A filled address shows the summary has loaded the report before its button is clicked.
        Reports.await(() -> address.getText().length() > 0);
        summary.findViewById(R.id.btnCloseReport).performClick();
        // The summary starts feedback for a result; the started intent is taken from the shadow
        // and launched separately below.
        Intent feedbackIntent = Reports.await(() -> Shadows.shadowOf(summary).getNextStartedActivityForResult()).intent;

        ReportFeedbackActivity feedback = AppTestSupport.start(feedbackIntent);
        // First step: five stars in every visible row. This value is what the final starRating
        // assertion expects to read back.
        rateEveryRow(feedback, 5);
        assertEquals("Rate the authority", feedback.getSupportActionBar().getTitle().toString());
        next(feedback);
        // Second step: four stars in every visible row, which is the step titled "Your feedback".
        rateEveryRow(feedback, 4);
        assertEquals("Your feedback", feedback.getSupportActionBar().getTitle().toString());
        next(feedback);
        choose(feedback, "About as I expected");
        next(feedback);
        choose(feedback, "Kept me updated");
        next(feedback);
        // Two question steps each take one answer; this last next() passes the comment step with
        // nothing typed.
        next(feedback);

        // Returns null while shouldRate is still true, which keeps await waiting, and true once it
        // turns false.
        Reports.await(() -> Reports.onServer(id).get("shouldRate").getAsBoolean() ? null : true);
        assertEquals("Closed", Reports.onServer(id).get("status").getAsString());
        com.google.gson.JsonArray timeline = Reports.onServer(id).getAsJsonArray("timeline");
        assertEquals(5, timeline.get(timeline.size() - 1).getAsJsonObject().get("starRating").getAsInt());
    }

    /** Taps star number {@code stars} in every star row the current step shows. */
    private static void rateEveryRow(ReportFeedbackActivity activity, int stars) throws Exception {
        // Waits until at least one star container exists before collecting rows.
        Reports.await(() -> activity.findViewById(R.id.containerRatingStars) != null);
        java.util.List<android.view.View> rows = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), rows);
        // stars - 1 because children are zero-based, so 5 taps the fifth child. Each row must hold
        // its stars as direct children, in order.
        for (android.view.View row : rows) AppTestSupport.tap(((ViewGroup) row).getChildAt(stars - 1));
    }

    private static void collect(android.view.View view, java.util.List<android.view.View> rows) {
        // Rows that are not shown are skipped, so stars go only to the step on screen; the walk
        // still recurses into every child.
        if (view.getId() == R.id.containerRatingStars && view.isShown()) rows.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    /** Ticks the answer with this text on the current question step. */
    private static void choose(ReportFeedbackActivity activity, String text) throws Exception {
        // answer returns null until a shown button with the text exists, which keeps await going;
        // the match it finally returns is clicked.
        Reports.await(() -> answer(activity.getWindow().getDecorView(), text)).performClick();
    }

    private static android.view.View answer(android.view.View view, String text) {
        // Any CompoundButton counts, such as a RadioButton or CheckBox, if it is shown and its
        // text equals the given text exactly. The search is depth-first and returns the first
        // match.
        if (view instanceof android.widget.CompoundButton && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.view.View found = answer(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void next(ReportFeedbackActivity activity) throws Exception {
        Thread.sleep(1100); // Next ignores taps within a second of the last one
        java.util.List<android.view.View> buttons = new java.util.ArrayList<>();
        collectNext(activity.getWindow().getDecorView(), buttons);
        // More than one Next button can be shown at once, so the last one in depth-first order is
        // tapped. get fails when none is shown.
        AppTestSupport.tap(buttons.get(buttons.size() - 1));
        Reports.await(() -> true);
    }

    private static void collectNext(android.view.View view, java.util.List<android.view.View> found) {
        if (view.getId() == R.id.btnNext && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectNext(((ViewGroup) view).getChildAt(i), found);
        }
    }
}

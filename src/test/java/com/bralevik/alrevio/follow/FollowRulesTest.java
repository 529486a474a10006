/*
 * Checks how a report's status drives the history tabs, the summary actions and whether feedback
 * is valid. Two tests work through sent reports and real screens: one reads HistoryViewModel's
 * view state once it holds Content, the other reads button visibility and labels once the
 * summary's address shows. The other two build HistoryReport and ReportFeedback objects directly
 * and assert their derived properties. report() fixes every HistoryReport constructor argument
 * except the status and the closed flag.
 */
package com.bralevik.alrevio.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.model.ReportFeedback;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryFragment;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryViewModel;
import com.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowRulesTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Closed reports move to the closed tab; each tab lists drafts first, then the newest reports first. */
    @Test
    public void reportsAreSortedIntoTabsNewestFirst() throws Exception {
        // The 5 ms sleep separates the first two reports in time so their newest-first order is
        // decidable. The third report is then closed and must leave the open tab.
        long older = Reports.send("First");
        Thread.sleep(5);
        long newer = Reports.send("Second");
        long solved = Reports.send("Third");
        AppTestSupport.server().authorityUpdate(solved, "Closed", "Fixed");

        HomeActivity home = Reports.historyTab();
        HistoryFragment fragment = Reports.await(() -> Reports.historyFragment(home));
        // The model is scoped to HomeActivity, and the assertions read this instance's state, so
        // the history screen must use the same instance.
        HistoryViewModel model = new ViewModelProvider(home).get(HistoryViewModel.class);
        // Waits for the Content state before the casts below.
        Reports.await(() -> model.getViewState().getValue() instanceof HistoryViewModel.ScreenState.Content);

        List<HistoryViewModel.HistoryReport> open = ((HistoryViewModel.ScreenState.Content) model.getViewState().getValue()).getReports();
        // Newest first: the second report sent is at index 0 and the first at index 1.
        assertEquals(newer, open.get(0).getId());
        assertEquals(older, open.get(1).getId());
        assertTrue(open.stream().noneMatch(r -> r.getId() == solved));

        // The state is read right after selectTab with no wait, so switching tab must update it at
        // once.
        model.selectTab(HistoryFragment.ReportTab.CLOSED);
        List<HistoryViewModel.HistoryReport> closed = ((HistoryViewModel.ScreenState.Content) model.getViewState().getValue()).getReports();
        assertTrue(closed.stream().anyMatch(r -> r.getId() == solved));
        // The cast makes both arguments objects, which avoids an ambiguous call between the long
        // and Object overloads of assertEquals; the closed tab's count must equal its list size.
        assertEquals((Integer) closed.size(), model.getReportsNumber().getValue().get(HistoryFragment.ReportTab.CLOSED));
    }

    /** A row's status decides whether it is a draft, which tab it counts under, and its colour. */
    @Test
    public void statusDecidesDraftTabAndColour() {
        HistoryViewModel.HistoryReport draft = report("Draft", false);
        HistoryViewModel.HistoryReport inProgress = report("In Progress", false);
        HistoryViewModel.HistoryReport closed = report("Closed", true);
        // A null status stands for a status the row does not recognise.
        HistoryViewModel.HistoryReport unknown = report(null, false);

        assertTrue(draft.isDraft());
        assertFalse(inProgress.isDraft());
        // A null status is not a draft.
        assertFalse(unknown.isDraft());
        assertTrue(draft.isOpen());
        assertFalse(closed.isOpen());
        assertEquals(R.color.green, closed.getColor());
        assertEquals(R.drawable.ic_inprogress, inProgress.getIcon());
        // An unrecognised status falls back to the interrogation icon.
        assertEquals(R.drawable.ic_interrogation, unknown.getIcon());
    }

    /** Feedback needs all three sub-ratings; the overall rating alone is not enough. */
    @Test
    public void experienceRatingNeedsAllThreeSubRatings() {
        ReportFeedback feedback = new ReportFeedback();
        feedback.setOverallRating(5);
        assertFalse(feedback.isExperienceRatingValid());
        feedback.setCommunicationRating(4);
        feedback.setQualityRating(3);
        // Overall plus two sub-ratings (5, 4, 3) is still invalid; only after the third one,
        // speed, is set to 1 does it pass, so even the lowest value counts as given.
        assertFalse(feedback.isExperienceRatingValid());
        feedback.setSpeedRating(1);
        assertTrue(feedback.isExperienceRatingValid());
    }

    private static HistoryViewModel.HistoryReport report(String status, boolean closed) {
        // Only the fourth and fifth arguments come from the parameters; every other argument,
        // including the current date and 1L, is the same for each row.
        return new HistoryViewModel.HistoryReport(null, null, "Graffiti", status, closed, false, new Date(), false, 1L);
    }

    /** An open report offers closing and no delete; a closed one offers delete and, until rated, rating. */
    @Test
    public void summaryActionsFollowTheReportStatus() throws Exception {
        long open = Reports.send("Open one");
        long solved = Reports.send("Solved one");
        // Closing the second report with reason Fixed is what switches its summary to offer delete
        // and rating.
        AppTestSupport.server().authorityUpdate(solved, "Closed", "Fixed");

        ReportSummaryActivity openSummary = summary(open);
        // An open report hides delete entirely (GONE, not just invisible), and its action button
        // reads as close.
        assertEquals(View.GONE, openSummary.findViewById(R.id.btnDeleteReport).getVisibility());
        assertEquals(openSummary.getString(R.string.summary_action_close_report),
                ((TextView) openSummary.findViewById(R.id.btnCloseReport)).getText().toString());

        ReportSummaryActivity solvedSummary = summary(solved);
        // Once closed, delete is visible and the same button is relabelled to rate.
        assertEquals(View.VISIBLE, solvedSummary.findViewById(R.id.btnDeleteReport).getVisibility());
        assertEquals(solvedSummary.getString(R.string.summary_action_rate),
                ((TextView) solvedSummary.findViewById(R.id.btnCloseReport)).getText().toString());
    }

    /**
     * Opens the summary for the id and returns once the address text is non-empty, which is the
     * sign used here that the report has loaded.
     */
    private static ReportSummaryActivity summary(long id) throws Exception {
        ReportSummaryActivity screen = AppTestSupport.start(
                ReportSummaryActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), id));
        TextView address = screen.findViewById(R.id.txtAddress);
        Reports.await(() -> address.getText().length() > 0);
        return screen;
    }
}

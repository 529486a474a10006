/*
 * Works the history tab of the home screen against reports that were sent or scheduled first. Each
 * test opens the tab with Reports.historyTab, waits for the fragment and for rows in its
 * RecyclerView, then acts on row 0. One test opens the row and follows it into the summary and the
 * photo pager, another swipes the row open and deletes it after confirming, and the third deletes
 * a scheduled draft. Results are checked on the server record, on the adapter count, which must
 * drop by exactly one, and on any leftover dialog.
 */
package com.bralevik.alrevio.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.model.ReportDraft;
import com.bralevik.alrevio.AlreVioApplication;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryFragment;
import com.bralevik.alrevio.feature.summary.presentation.PhotoDetailsActivity;
import com.bralevik.alrevio.feature.summary.presentation.ReportSummaryActivity;
import com.bralevik.alrevio.service.SubmitReportJob;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void openReportFromHistoryShowsItsSummary() throws Exception {
        // Sent with one photo, which the summary's photo list must show as a single item.
        long id = Reports.sendWithPhoto("Tag on the bus shelter");
        HomeActivity home = Reports.historyTab();
        HistoryFragment history = Reports.await(() -> Reports.historyFragment(home));
        RecyclerView list = history.requireView().findViewById(R.id.recyclerReports);
        Reports.await(() -> list.getAdapter().getItemCount() > 0);
        // Row 0 is expected to be the report just sent, shown with the type Graffiti.
        assertEquals("Graffiti", ((TextView) Reports.row(history, 0).findViewById(R.id.txtIncidentType)).getText().toString());

        AppTestSupport.tap(Reports.row(history, 0).findViewById(R.id.itemReport));
        // Tapping the row starts the summary for a result; its id extra is a string, hence
        // String.valueOf.
        Intent summary = Reports.await(() -> Shadows.shadowOf(home).getNextStartedActivityForResult()).intent;
        assertEquals(String.valueOf(id), summary.getStringExtra("id"));

        ReportSummaryActivity screen = AppTestSupport.start(summary);
        TextView address = screen.findViewById(R.id.txtAddress);
        Reports.await(() -> address.getText().length() > 0);
        // These values are what the summary must show for the report sent above: address, type,
        // authority and description.
        assertEquals("1 Swanston St", address.getText().toString());
        assertEquals("Graffiti", ((TextView) screen.findViewById(R.id.txtIncidentType)).getText().toString());
        assertEquals("City of Riverbend", ((TextView) screen.findViewById(R.id.txtAuthorityName)).getText().toString());
        assertEquals("Tag on the bus shelter", ((TextView) screen.findViewById(R.id.txtDescription)).getText().toString());
        RecyclerView photos = screen.findViewById(R.id.recyclerPhotos);
        // The adapter can be null before the data arrives, so it is checked before the count.
        Reports.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        AppTestSupport.tap(photos); // lays the screen out
        // Tapping the first photo cell starts PhotoDetailsActivity, which is checked by class
        // name.
        AppTestSupport.tap(photos.getChildAt(0));
        Intent photo = Reports.await(() -> Shadows.shadowOf(screen).getNextStartedActivity());
        assertEquals(PhotoDetailsActivity.class.getName(), photo.getComponent().getClassName());
        PhotoDetailsActivity details = AppTestSupport.start(photo);
        // The pager's first child is taken as its inner RecyclerView, and one photo must give
        // exactly one page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) details.findViewById(R.id.pager)).getChildAt(0);
        Reports.await(() -> pages.getChildCount() == 1);
    }

    @Test
    public void deleteFromHistoryRemovesTheReportOnTheServer() throws Exception {
        long id = Reports.send("Already painted over");
        HomeActivity home = Reports.historyTab();
        HistoryFragment history = Reports.await(() -> Reports.historyFragment(home));
        RecyclerView list = history.requireView().findViewById(R.id.recyclerReports);
        Reports.await(() -> list.getAdapter().getItemCount() > 0);
        // The count before deleting; the list must end up exactly one shorter.
        int before = list.getAdapter().getItemCount();

        // The delete button lies under the row until a swipe to the left reveals it.
        View row = Reports.row(history, 0);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp: down at x=540, move to 390, up at 240, each at the
        // row's vertical middle, so the drag is 300 pixels to the left in all.
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -150}, {MotionEvent.ACTION_UP, -300}}) {
            MotionEvent event = MotionEvent.obtain(now, now, (int) step[0], 540 + step[1], row.getHeight() / 2f, 0);
            row.dispatchTouchEvent(event);
            // Each event is recycled after dispatch, since obtain takes it from a shared pool.
            event.recycle();
        }
        // Tapping the revealed delete button opens a confirmation, and the test presses its
        // positive button on the latest dialog, cast to an AppCompat AlertDialog.
        AppTestSupport.tap(row.findViewById(R.id.btnDelete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Reports.onServer returns null once the report is gone from the server.
        Reports.await(() -> Reports.onServer(id) == null);
        Reports.await(() -> list.getAdapter().getItemCount() == before - 1);
    }

    @Test
    public void discardingADraftLeavesNoLoadingDialog() throws Exception {
        AlreVioApplication app = ApplicationProvider.getApplicationContext();
        // The service is built and injected by hand, so that its submitReport field is filled
        // before use.
        SubmitReportJob job = Robolectric.buildService(SubmitReportJob.class).create().get();
        app.getComponent().inject(job);
        ReportDraft draft = new ReportDraft();
        draft.setNotes("Never finished");
        // Scheduling with 3600 instead of submitting leaves this draft in history, where it is
        // expected at row 0.
        job.submitReport.scheduleSubmit(draft, 3600);
        HomeActivity home = Reports.historyTab();
        HistoryFragment history = Reports.await(() -> Reports.historyFragment(home));
        RecyclerView list = history.requireView().findViewById(R.id.recyclerReports);
        Reports.await(() -> list.getAdapter().getItemCount() > 0);
        int before = list.getAdapter().getItemCount();

        // The draft's delete button is clicked directly, with no swipe and no confirmation step.
        Reports.row(history, 0).findViewById(R.id.btnDelete).performClick();
        Reports.await(() -> list.getAdapter().getItemCount() == before - 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever shown, or if the latest one is no longer showing.
        assertFalse(dialog != null && dialog.isShowing());
    }
}

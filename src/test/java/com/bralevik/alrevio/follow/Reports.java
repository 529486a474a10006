package com.bralevik.alrevio.follow;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.home.base.presentation.BottomNavItem;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.home.history.presentation.HistoryFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/** Reports this install holds on the stand-in server, and the history tab that lists them. */
final class Reports {

    private Reports() {
    }

    /** Sends a graffiti report to the City of Riverbend for this install, as the app's send step does; returns its id. */
    static long send(String notes) throws Exception {
        return send(notes, "");
    }

    /** Sends the report with a photo uploaded to the stand-in's S3 first, as the send step does. */
    static long sendWithPhoto(String notes) throws Exception {
        call("PUT", "alrevio-uploads", "");
        call("PUT", "alrevio-uploads/reports/test/photo.jpg", "jpeg");
        return send(notes, ",\"uploads\":[{\"bucket\":\"alrevio-uploads\",\"key\":\"reports/test/photo.jpg\"}]");
    }

    private static long send(String notes, String uploads) throws Exception {
        String body = "{\"report\":{\"authorityId\":101,\"lat\":-37.81,\"long\":144.96,\"address\":\"1 Swanston St\","
                + "\"notes\":\"" + notes + "\"},\"incidentType\":{\"id\":\"2\",\"name\":\"Graffiti\"},"
                + "\"device\":{\"id\":\"" + FirebaseInstanceId.getInstance().getId() + "\",\"appVersion\":\"1\"}" + uploads + "}";
        HttpURLConnection c = call("POST", "authorities/reports", body);
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("id").getAsLong();
        }
    }

    private static HttpURLConnection call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        return c;
    }

    /** This install's report on the server, as the app receives it. */
    static JsonObject onServer(long id) {
        return AppTestSupport.server().reports(FirebaseInstanceId.getInstance().getId()).stream()
                .filter(r -> r.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    /** Opens the home screen on its history tab. */
    static HomeActivity historyTab() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class)
                .putExtra("state screen", BottomNavItem.HISTORY);
        return AppTestSupport.start(intent);
    }

    static HistoryFragment historyFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryFragment) return (HistoryFragment) f;
        }
        return null;
    }

    /** Row {@code index} of the history list, laid out on a phone-sized screen. */
    static View row(HistoryFragment fragment, int index) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerReports);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /** Runs the main looper until {@code condition} holds (background requests run meanwhile). */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}

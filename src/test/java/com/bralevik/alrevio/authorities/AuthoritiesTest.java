/*
 * Walks the authority screens from the home tab: nearby authorities for a simulated device
 * location, one authority's details, its member list and one member's details. It also covers a
 * missing location permission, no authority near the place, and an authority with no members. The
 * helpers set the location through Robolectric's shadows and start HomeActivity, and the tests
 * move on by starting each recorded intent by hand. Data comes from the stub server off the main
 * thread, so every screen check goes through await, which PrivateModeTest also uses with shown.
 */
package com.bralevik.alrevio.authorities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.authoritydetails.presentation.AuthorityDetailsActivity;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.home.nearby.presentation.NearbyActivity;
import com.bralevik.alrevio.feature.memberdetails.presentation.MemberDetailsActivity;
import com.bralevik.alrevio.feature.memberlist.presentation.MemberListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AuthoritiesTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /** Runs the main looper until the condition holds (the app's network calls answer on io threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; the condition is checked first, so one
        // that already holds costs no wait, and the final assertion fails the test if time ran
        // out.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean shown(Activity activity, int id) {
        // Searches the whole window through the decor view, not only the activity's content.
        return shown(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View root, int id) {
        // A null root or a missing view counts as not shown; isShown is false unless every parent
        // is visible too.
        View view = root == null ? null : root.findViewById(id);
        return view != null && view.isShown();
    }

    /** The home tab's nearby snapshot (the history snapshot beside it has its own "view all"). */
    static View nearby(Activity home) {
        // findViewById gives null if the snapshot is absent; the shown(View, int) overload treats
        // that as not shown.
        return home.findViewById(R.id.fragmentNearbySnapShot);
    }

    /** The device is at the given place, with location on and permitted. */
    static Activity homeAt(double latitude, double longitude) throws Exception {
        // The permission is granted before HomeActivity starts; homeWithLocationAt alone leaves it
        // missing, which the retry test relies on.
        grantLocation();
        return homeWithLocationAt(latitude, longitude);
    }

    static void grantLocation() {
        Shadows.shadowOf((Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Activity homeWithLocationAt(double latitude, double longitude) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the location setting and the GPS provider are turned on, then one fix stamped with
        // the current time is given.
        Shadows.shadowOf(manager).setLocationEnabled(true);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).simulateLocation(here);
        // The fix is simulated before the activity starts, so it is already available when home
        // reads the location.
        return AppTestSupport.start(new Intent(app, HomeActivity.class));
    }

    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // Consumes the recorded intent, so the next call sees the one after; a different screen
        // fails the assertion.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppTestSupport.start(intent);
    }

    static void click(RecyclerView list, int position) {
        // RecyclerView binds view holders only once laid out; without this,
        // findViewHolderForAdapterPosition returns null, and 1000x2000 leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void nearbyAuthorityDetailsMembersMember() throws Exception {
        Activity home = homeAt(-37.8136, 144.9631);
        await(() -> shown(nearby(home), R.id.btnViewAll));
        nearby(home).findViewById(R.id.btnViewAll).performClick();

        NearbyActivity nearby = next(home, NearbyActivity.class);
        RecyclerView authorities = nearby.findViewById(R.id.recyclerAuthorities);
        // The stub server answers with two authorities for these coordinates.
        assertEquals(2, authorities.getAdapter().getItemCount());
        click(authorities, 1); // sorted by name: Bayside Shire Council, City of Riverbend

        AuthorityDetailsActivity details = next(nearby, AuthorityDetailsActivity.class);
        assertEquals("City of Riverbend", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        // The representatives card is shown only after the authority's data has loaded.
        await(() -> shown(details, R.id.cardReps));
        TextView councillors = details.findViewById(R.id.txtMeetTheCouncillors);
        assertEquals(details.getString(R.string.authority_details_rep_councillors), councillors.getText().toString());
        councillors.performClick();

        MemberListActivity members = next(details, MemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.recyclerMembers);
        // Waits until both members have reached the adapter before tapping the second.
        await(() -> list.getAdapter().getItemCount() == 2);
        click(list, 1);

        MemberDetailsActivity member = next(members, MemberDetailsActivity.class);
        // Waits for the header to load before reading the member's name and role line.
        await(() -> shown(member, R.id.layoutHeaderContent));
        assertEquals("Bruno Keller", ((TextView) member.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Councillor", ((TextView) member.findViewById(R.id.txtOverline)).getText().toString());
    }

    @Test
    public void nearbyRetryAsksForTheLocationPermissionAndLoadsOnceGranted() throws Exception {
        // Without grantLocation, location is on but not permitted, so home shows the
        // permission-denied view.
        Activity home = homeWithLocationAt(-37.8136, 144.9631);
        await(() -> shown(home, R.id.viewLocationPermissionDenied));
        home.findViewById(R.id.viewLocationPermissionDenied).findViewById(R.id.btnRetry).performClick();

        // Retry requests fine location; no dialog appears under Robolectric, so the test grants it
        // and delivers the result to the activity itself.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        grantLocation();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Once granted, the nearby snapshot loads as in the first test.
        await(() -> shown(nearby(home), R.id.btnViewAll));
    }

    @Test
    public void noAuthorityNearTheLocation() throws Exception {
        // The stub server has no authority near these coordinates, so home shows the
        // no-authorities view.
        Activity home = homeAt(-33.8688, 151.2093);
        await(() -> shown(home, R.id.viewNoAuthorities));
    }

    @Test
    public void authorityWithNoMembersShowsNoRepresentatives() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Opened directly, with the id and name of the authority that has no members on the stub
        // server.
        AuthorityDetailsActivity details = AppTestSupport.start(AuthorityDetailsActivity.Launcher.createIntent(
                context, 102, "Bayside Shire Council", "Council", false));
        await(() -> shown(details, R.id.cardDetails));
        // GONE rather than INVISIBLE, so the card takes no space on the details screen.
        assertEquals(View.GONE, details.findViewById(R.id.cardReps).getVisibility());
    }
}

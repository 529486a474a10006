/*
 * Drives the push-notification service and the deep-link entry activity under Robolectric and
 * checks where each one leads. message() builds a data-only RemoteMessage, service() delivers it
 * through onMessageReceived, and onlyNotification() reads back the single notification the shadow
 * NotificationManager holds. open() resolves an implicit intent to DeepLinkActivity, starts it and
 * returns whatever it started before finishing. Other tests cover token registration before and
 * after sign-in, the Intercom user id after sign-in, and the push-opened analytics event, which is
 * seen through a recording tracker added to CompositeAnalyticsTracker.INSTANCE.
 */
package com.bralevik.alrevio.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.auth.SignedIn;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bralevik.alrevio.config.AppSettings;
import io.intercom.android.sdk.Intercom;
import com.bralevik.alrevio.feature.privateincidents.presentation.CustomAuthorityModeActivity;
import com.bralevik.alrevio.analytics.AnalyticsTracker;
import com.bralevik.alrevio.analytics.CompositeAnalyticsTracker;
import com.bralevik.alrevio.feature.deeplink.DeepLinkActivity;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.notification.service.NotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class PushAndDeepLinkTest {

    /**
     * Runs AppTestSupport.server() once before any test in the class; the pushToken lookups later
     * in the class go through the object this same call returns.
     */
    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    /**
     * Each call builds and creates a new service instance, so tests share no service object;
     * create() runs its onCreate before any message or token is delivered.
     */
    private static NotificationMessagingService service() {
        return Robolectric.buildService(NotificationMessagingService.class).create().get();
    }

    /**
     * Every field, including isSilent set to "false", travels as a string in the data map; the
     * tests change only the channel and the inAppLink.
     */
    private static RemoteMessage message(String channel, String link) {
        return new RemoteMessage.Builder("device").addData("title", "Report updated").addData("body", "Your report was read")
                .addData("channel", channel).addData("isSilent", "false").addData("inAppLink", link).build();
    }

    private static Notification onlyNotification() {
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = Shadows.shadowOf(manager).getAllNotifications();
        // Fails unless exactly one notification was posted, so a test using this helper must
        // deliver exactly one visible push before calling it.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Starts the activity the system resolves for an implicit intent, and returns the one it opens in turn. */
    private static Intent open(Intent intent) throws Exception {
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager()
                .queryIntentActivities(intent, 0);
        // The first match must be DeepLinkActivity; the intent is then made explicit with that
        // package and class, so AppTestSupport.start launches exactly that activity.
        assertEquals(DeepLinkActivity.class.getName(), found.get(0).activityInfo.name);
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity activity = AppTestSupport.start(intent);
        // The deep-link activity must finish after forwarding. getNextStartedActivity returns null
        // when it started nothing, and unknownLinkOpensNothing relies on that.
        assertTrue(activity.isFinishing());
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushMessageBecomesNotificationThatOpensItsScreen() throws Exception {
        service().onMessageReceived(message("report_activity_updates_channel", "alrevio://home"));

        Notification notification = onlyNotification();
        assertEquals("report_activity_updates_channel", notification.getChannelId());
        assertEquals("Report updated", notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, which is
        // what a tap would send.
        Intent tapped = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.parse("alrevio://home"), tapped.getData());

        Intent opened = open(tapped);
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The push title arrives on HomeActivity's intent as the extra "push notification title",
        // so the title survives the path push, then notification, then deep link, then home.
        assertEquals("Report updated", opened.getStringExtra("push notification title"));
    }

    @Test
    public void pushOpenedIsTrackedOnlyOnAnActiveChannelFoundIgnoringCase() {
        List<String> events = new ArrayList<>();
        // Records only event names; the other tracker methods do nothing. The tracker is added to
        // the shared INSTANCE and is not removed within this test.
        CompositeAnalyticsTracker.INSTANCE.addTracker(new AnalyticsTracker() {
            @Override public void flush() { }
            @Override public void setUserProperty(String key, String value) { }
            @Override public void setUserId(Long id) { }
            @Override public void trackEvent(String event, Pair<String, ?>... props) { events.add(event); }
        });
        // The expected event name is read from a string resource, so the check follows whatever
        // that resource holds.
        String opened = ApplicationProvider.getApplicationContext().getString(R.string.event_mobile_push_notif_opened);

        // An unknown channel must not produce the opened event.
        service().onMessageReceived(message("no_such_channel", "alrevio://home"));
        assertFalse(events.contains(opened));

        // The same channel id in upper case. The event now being recorded shows that the channel
        // lookup ignores case.
        service().onMessageReceived(message("REPORT_ACTIVITY_UPDATES_CHANNEL", "alrevio://home"));
        assertTrue(events.contains(opened));
    }

    @Test
    public void newDeviceTokenIsRegisteredOnlyWhenSignedIn() throws Exception {
        // Push tokens on the server are looked up by this instance id.
        String device = FirebaseInstanceId.getInstance().getId();
        service().onNewToken("token-signed-out");
        // Gives a registration 300 ms to reach the server before asserting that the signed-out
        // token is not there.
        Thread.sleep(300);
        assertNotEquals("token-signed-out", AppTestSupport.server().pushToken(device));

        SignedIn.withGoogle("token.owner@example.com");
        service().onNewToken("token-2");
        // After sign-in, the lambda returns null until pushToken(device) equals "token-2", and
        // then returns that token, which await hands back for the assertion.
        assertEquals("token-2", SignedIn.await(() -> "token-2".equals(AppTestSupport.server().pushToken(device)) ? "token-2" : null));
    }

    @Test
    public void signedInUserBecomesTheSupportChatIdentity() throws Exception {
        SignedIn.withGoogle("chat.user@example.com");
        // Expected id pattern: the environment name in lower case, then an underscore, then
        // digits. For example, an environment "Staging" gives the prefix "staging_" and accepts
        // "staging_17".
        String prefix = AppSettings.INSTANCE.getEnvironment().toLowerCase() + "_";
        // Returns null while Intercom has no logged-in id, or while the id does not match the
        // pattern, so await keeps asking.
        String id = SignedIn.await(() -> {
            String user = Intercom.client().getLoggedInUserId();
            return user != null && user.matches(prefix + "[0-9]+") ? user : null;
        });
        assertTrue(id.startsWith(prefix));
    }

    @Test
    public void deepLinkOpensPrivateModeWithItsCode() throws Exception {
        // The code query parameter goes along to the private-mode screen, and the authority name
        // asserted below is the one expected for this code.
        Intent opened = open(new Intent(Intent.ACTION_VIEW, Uri.parse("alrevio://private-mode?code=NGBP-2024")));
        assertEquals(CustomAuthorityModeActivity.class.getName(), opened.getComponent().getClassName());

        Activity privateMode = AppTestSupport.start(opened);
        // Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so
        // that posted UI work runs, until the connected-authority layout is shown. The name is
        // read afterwards even if the loop ran out.
        for (int i = 0; i < 200 && !privateMode.findViewById(R.id.layoutConnectedAuthority).isShown(); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("Northgate Business Park", ((TextView) privateMode.findViewById(R.id.txtAuthorityName)).getText().toString());
    }

    @Test
    public void unknownLinkOpensNothing() throws Exception {
        // An unrecognised path still has to resolve to DeepLinkActivity and finish inside open(),
        // but it starts nothing.
        assertNull(open(new Intent(Intent.ACTION_VIEW, Uri.parse("alrevio://no/such/screen"))));
    }
}

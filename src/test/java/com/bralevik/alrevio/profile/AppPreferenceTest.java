/*
 * Follows the preferences deep link into the settings screen and picks a language in its dialog.
 * The choice is then checked in three places: the stored locale, the row's shown label and the
 * application's resource configuration. Pressing back must then set a result code on the screen.
 */
package com.bralevik.alrevio.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.bralevik.alrevio.AlreVioApplication;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.feature.deeplink.DeepLinkActivity;
import com.bralevik.alrevio.feature.settings.presentation.AppPreferenceActivity;
import com.bralevik.alrevio.ui.widget.OptionItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** App preferences: its link opens it, and the language picked there is stored and applied. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferenceTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void pickedLanguageIsStoredAndApplied() throws Exception {
        // setClass sends the view intent straight to DeepLinkActivity instead of resolving it. The
        // preferences screen is started from the next intent that this activity starts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alrevio://settings/preferences"))
                .setClass(AlreVioApplication.Companion.getInstance(), DeepLinkActivity.class);
        Intent opened = Shadows.shadowOf(AppTestSupport.<Activity>start(link)).getNextStartedActivity();
        AppPreferenceActivity activity = AppTestSupport.start(opened);
        OptionItemView languageItem = activity.findViewById(R.id.languageItem);
        assertEquals("System default", languageItem.getSelectedOption());

        languageItem.performClick();
        // The language picker is the latest dialog shown. Position 2 in its list is the option
        // that the assertions below expect to store Simplified Chinese.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        Shadows.shadowOf(choices).performItemClick(2);
        // The click's work is posted to the main looper, so the looper is drained before the
        // checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Locale.SIMPLIFIED_CHINESE, AlreVioApplication.Companion.getInstance().prefsDataStore.loadLocale());
        assertEquals("中文", languageItem.getSelectedOption());
        // Reads the application's resources rather than the activity's, so this checks that the
        // locale was applied beyond this one screen.
        assertEquals("zh", activity.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        activity.onBackPressed();
        assertEquals(100, Shadows.shadowOf(activity).getResultCode());
    }
}

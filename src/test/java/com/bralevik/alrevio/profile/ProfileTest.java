/*
 * Drives the edit profile screen for accounts signed in with Google and checks each change against
 * the account as the server returns it. The cases are a name saved through the save menu, a phone
 * verified with the SMS code the server holds, wrong, expired and over-limit codes being refused,
 * and an address picked from Places or typed by hand. The static helpers open the screen and its
 * dialogs as a user would, wait out each asynchronous step, and are also used by AwardsTest and
 * PhoneDialogLayoutTest. remoteProfile() refreshes the account on every call, so each await polls
 * the server's state.
 */
package com.bralevik.alrevio.profile;

import static com.bralevik.alrevio.auth.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.model.UserDetails;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.auth.SignedIn;
import com.bralevik.alrevio.feature.profile.presentation.CountryPickerDialog;
import com.bralevik.alrevio.feature.profile.presentation.PhoneVerificationDialog;
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity;
import com.bralevik.alrevio.feature.profile.presentation.UpdateAddressDialog;
import com.bralevik.alrevio.ui.widget.PinGroupView;
import com.bralevik.stubs.server.StubServer;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Edit profile, from the profile screen as the account tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void editedNameIsSavedToTheAccount() throws Exception {
        SignedIn.withGoogle("name.user@example.com");
        ProfileActivity activity = openProfile("name.user@example.com");

        ((EditText) activity.findViewById(R.id.editFirstName)).setText("Ada");
        ((EditText) activity.findViewById(R.id.editLastName)).setText("Lovelace");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuSave));

        // The lambda refreshes the profile on every poll and yields true only once the server
        // holds the joined first and last name.
        await(() -> "Ada Lovelace".equals(remoteProfile().getName()) ? true : null);
    }

    @Test
    public void phoneIsVerifiedWithTheSmsCode() throws Exception {
        StubServer server = AppTestSupport.server();
        SignedIn.withGoogle("phone.user@example.com");
        ProfileActivity activity = openProfile("phone.user@example.com");
        // Picking Australia sends the local number 0412 345 678 with the +61 dial code, which
        // gives the +61412345678 checked below.
        PhoneVerificationDialog dialog = sendCode(activity, "Australia", "0412 345 678");

        // The server keeps the code it sent to each number, so the right pin is read from it.
        // Entering the full pin is enough to submit it; no further tap follows.
        pinGroup(dialog).setPin(server.smsCode("+61412345678"));

        await(() -> remoteProfile().isPhoneVerified() ? true : null);
        assertEquals("+61412345678", remoteProfile().getPhone());
        // The screen's phone field changes after verification without further action, so it is
        // awaited as well.
        await(() -> "+61412345678".equals(((EditText) activity.findViewById(R.id.editPhone)).getText().toString()) ? true : null);
    }

    @Test
    public void wrongExpiredAndTooManySmsCodesAreRefused() throws Exception {
        StubServer server = AppTestSupport.server();
        SignedIn.withGoogle("code.rules@example.com");
        ProfileActivity activity = openProfile("code.rules@example.com");
        // No country is picked here, so the dialog's starting dial code applies; the checks below
        // show it as +61.
        PhoneVerificationDialog dialog = sendCode(activity, "0400 000 002");

        pinGroup(dialog).setPin("000000");
        // A wrong pin brings up an error dialog. errorShown dismisses it so that the next error
        // can be read.
        assertEquals(activity.getString(R.string.message_invalid_pin), errorShown());

        // Moves the server's clock 11 minutes on, so the code sent earlier is expired when it is
        // entered.
        server.advanceTime(Duration.ofMinutes(11));
        pinGroup(dialog).setPin(server.smsCode("+61400000002"));
        assertEquals(activity.getString(R.string.message_pin_expired), errorShown());

        // The first send was number 1, so this loop makes sends 2 to 4, each tap coming after 31
        // seconds of main looper time. Sends 2 and 3 wait for a new code on the server; the 4th is
        // expected to bring the too-many error.
        for (int sent = 2; sent <= 4; sent++) {
            String before = server.smsCode("+61400000002");
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            dialog.getDialog().findViewById(R.id.txtResend).performClick();
            if (sent < 4) {
                // A changed code on the server shows that this resend went through before the next
                // one is tried.
                await(() -> before.equals(server.smsCode("+61400000002")) ? null : true);
            }
        }
        assertEquals(activity.getString(R.string.message_too_many_sms_attempt), errorShown());
        assertFalse(remoteProfile().isPhoneVerified());
    }

    @Test
    public void addressPickedFromPlacesIsSaved() throws Exception {
        SignedIn.withGoogle("address.user@example.com");
        ProfileActivity activity = openProfile("address.user@example.com");
        // Searching for Bourke yields Places suggestions; the first one carries the full address
        // checked below.
        UpdateAddressDialog dialog = searchAddress(activity, "Bourke");

        pick(dialog, 0);
        dialog.getDialog().findViewById(R.id.btnSave).performClick();

        // Waits on the suburb, then returns that freshly read profile so the rest of the saved
        // address can be checked.
        UserDetails saved = await(() -> "Melbourne".equals(remoteProfile().getSuburb()) ? remoteProfile() : null);
        assertEquals("200 Bourke St", saved.getAddress());
        assertEquals("3000", saved.getPostcode());
        assertTrue(saved.isAddressValidated());
    }

    @Test
    public void manualAddressWithoutSuburbOrPostcodeStaysUnvalidated() throws Exception {
        SignedIn.withGoogle("manual.address@example.com");
        ProfileActivity activity = openProfile("manual.address@example.com");
        UpdateAddressDialog dialog = searchAddress(activity, "Nowhere Lane");

        AutoCompleteTextView search = dialog.getDialog().findViewById(R.id.addressInput);
        // Picks the last suggestion, which opens the manual address form instead of filling the
        // address, as the visibility check shows.
        pick(dialog, search.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.formContainer).getVisibility());
        ((EditText) dialog.getDialog().findViewById(R.id.unitInput)).setText("1 Nowhere Lane");
        dialog.getDialog().findViewById(R.id.btnSave).performClick();

        UserDetails saved = await(() -> "1 Nowhere Lane".equals(remoteProfile().getAddress()) ? remoteProfile() : null);
        // Without a suburb or postcode the address is still saved, but it is not marked as
        // validated.
        assertFalse(saved.isAddressValidated());
    }

    /** Taps the empty address field and searches; returns the dialog once the suggestions are in. */
    static UpdateAddressDialog searchAddress(ProfileActivity activity, String query) throws Exception {
        // Tapping the field opens a dialog rather than taking text. Idling lets the dialog
        // fragment be added before it is looked up by its class-name tag.
        activity.findViewById(R.id.editAddress).performClick();
        SignedIn.idle();
        UpdateAddressDialog dialog = (UpdateAddressDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateAddressDialog.class.getName());
        AutoCompleteTextView search = dialog.getDialog().findViewById(R.id.addressInput);
        // Passing false keeps setText from starting a filter on the main thread.
        search.setText(query, false);
        // The suggestions block until the Places callback reaches the main thread, so they are asked
        // for off it (Robolectric filters on the calling thread).
        HandlerThread filtering = new HandlerThread("filter");
        filtering.start();
        new Handler(filtering.getLooper()).post(() -> ((Filterable) search.getAdapter()).getFilter().filter(query));
        await(() -> search.getAdapter().getCount() > 0 ? true : null);
        return dialog;
    }

    static void pick(UpdateAddressDialog dialog, int position) {
        AutoCompleteTextView search = dialog.getDialog().findViewById(R.id.addressInput);
        // Calls the item click listener directly, as the dropdown would on a tap; the views are
        // null and the id passed equals the position.
        search.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    /** Taps the empty phone field, types a number and sends it; returns the dialog once it asks for the code. */
    static PhoneVerificationDialog sendCode(ProfileActivity activity, String number) throws Exception {
        return sendCode(activity, null, number);
    }

    /** As above, first picking the country of the dial code from the flag's list when {@code country} is given. */
    static PhoneVerificationDialog sendCode(ProfileActivity activity, String country, String number) throws Exception {
        activity.findViewById(R.id.editPhone).performClick();
        SignedIn.idle();
        PhoneVerificationDialog dialog = (PhoneVerificationDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(PhoneVerificationDialog.class.getName());
        if (country != null) {
            // Tapping the dial code prefix of the phone input opens the country picker as a child
            // fragment of the phone dialog.
            AppTestSupport.tap(((TextInputLayout) dialog.getDialog().findViewById(R.id.viewPhoneInput)).getPrefixTextView());
            DialogFragment picker = (DialogFragment) dialog.getChildFragmentManager().findFragmentByTag(CountryPickerDialog.class.getName());
            SignedIn.idle();
            ViewGroup list = picker.getDialog().findViewById(R.id.countryList);
            AppTestSupport.tap(list); // lays the list out
            ArrayList<View> rows = new ArrayList<>();
            // findViewsWithText matches any row whose text contains the name, ignoring case; the
            // first row found is tapped.
            list.findViewsWithText(rows, country, View.FIND_VIEWS_WITH_TEXT);
            AppTestSupport.tap(rows.get(0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list takes a tap once the pressed state ends
            // The picker removes itself once a country is chosen, which marks the pick as done.
            await(() -> picker.isAdded() ? null : true);
        }
        ((EditText) dialog.getDialog().findViewById(R.id.editPhone)).setText(number);
        dialog.getDialog().findViewById(R.id.btnSave).performClick();
        View verification = dialog.getDialog().findViewById(R.id.viewPhoneVerification);
        // Returns only once the code entry section is visible, so callers can set a pin straight
        // away.
        await(() -> verification.getVisibility() == View.VISIBLE ? true : null);
        return dialog;
    }

    static PinGroupView pinGroup(PhoneVerificationDialog dialog) {
        return dialog.getDialog().findViewById(R.id.viewVerificationCode);
    }

    /** The message of the error dialog once the screen shows one. */
    static String errorShown() throws Exception {
        // Polls the latest dialog until one that is showing has a non-empty message. The dialog is
        // dismissed once read, so a later call cannot return the same error.
        return await(() -> {
            AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            if (shown == null || !shown.isShowing()) {
                return null;
            }
            TextView message = shown.findViewById(android.R.id.message);
            if (message == null || message.getText().length() == 0) {
                return null; // the loading dialog, not a message
            }
            shown.dismiss();
            return message.getText().toString();
        });
    }

    /** Opens the profile screen and waits until it shows the signed-in account. */
    static ProfileActivity openProfile(String email) throws Exception {
        ProfileActivity activity = AppTestSupport.start(
                ProfileActivity.Navigator.createIntent(ApplicationProvider.getApplicationContext()));
        // The email field fills from the signed-in account asynchronously; a match shows the
        // screen has loaded that account.
        await(() -> email.equals(((EditText) activity.findViewById(R.id.editEmail)).getText().toString()) ? true : null);
        return activity;
    }

    static UserDetails remoteProfile() {
        try {
            // Blocks on refreshAccount(true) and returns the profile part of the result. Checked
            // exceptions are rethrown unchecked so that lambdas can call it.
            return SignedIn.accounts().refreshAccount(true).blockingGet().getUserProfile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

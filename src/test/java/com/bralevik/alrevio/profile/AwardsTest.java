/*
 * Covers awards for accounts signed in with Google. Saving a profile starts the award details
 * prompt, opening it marks the Welcome award viewed on the account, and its button opens the award
 * list grouped by category. Other tests check which awards a new account has completed, that the
 * home snapshot leads to the list, and that arriving home starts exactly one prompt. award() reads
 * award state back through the account repository, and texts() reads the laid-out list rows.
 */
package com.bralevik.alrevio.profile;

import static com.bralevik.alrevio.auth.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alrevio.lib.domain.model.Award;
import com.bralevik.alrevio.AppTestSupport;
import com.bralevik.alrevio.R;
import com.bralevik.alrevio.auth.SignedIn;
import com.bralevik.alrevio.feature.home.base.presentation.HomeActivity;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardDetailsActivity;
import com.bralevik.alrevio.feature.home.awards.prensentation.AwardsActivity;
import com.bralevik.alrevio.feature.profile.presentation.ProfileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** Awards: the prompt after a saved profile, marking it viewed, and the list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class AwardsTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.server();
    }

    @Test
    public void earnedAwardIsPromptedMarkedViewedAndListedInOrder() throws Exception {
        SignedIn.withGoogle("awards.user@example.com");
        ProfileActivity profile = ProfileTest.openProfile("awards.user@example.com");
        ((EditText) profile.findViewById(R.id.editFirstName)).setText("Grace");
        ((EditText) profile.findViewById(R.id.editLastName)).setText("Hopper");
        // Calls the options menu handler directly with a fake menu item, as a tap on the save
        // action would.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.menuSave));

        // The prompt is started from the application context, so intents are read from the
        // application's shadow. Each poll takes one started intent, and intents for other screens
        // are passed over until the details screen appears.
        Intent prompt = await(() -> {
            Intent next = Shadows.shadowOf(profile.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null && AwardDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        AwardDetailsActivity details = AppTestSupport.start(prompt);
        // Starting the details screen is what marks the award viewed. The lambda yields null until
        // the award list read from the account reports it.
        await(() -> award("Welcome").getViewed() ? true : null);

        details.findViewById(R.id.btnViewAll).performClick();
        AwardsActivity list = AppTestSupport.start(await(() -> SignedIn.started(details, AwardsActivity.class)));
        RecyclerView categories = list.findViewById(R.id.recyclerAwards);
        // getChildAt sees only rows that are laid out, so these lists check the attached rows in
        // display order.
        assertEquals(List.of("Getting started", "Reporting", "Community"), texts(categories, R.id.txtTitle));
        // Each category row holds its own nested list under the same recyclerAwards id. The first
        // row's list holds the Getting started awards.
        RecyclerView gettingStarted = categories.getChildAt(0).findViewById(R.id.recyclerAwards);
        assertEquals(List.of("Welcome", "First Snap", "Verified"), texts(gettingStarted, R.id.textView));
    }

    @Test
    public void awardsAreCompletedByTheirRule() throws Exception {
        SignedIn.withGoogle("completion.user@example.com");

        // For a fresh account only Welcome has a completion date; First Snap and Verified have
        // none.
        assertNotNull(award("Welcome").getCompletedDate());
        assertNull(award("First Snap").getCompletedDate());
        assertNull(award("Verified").getCompletedDate());
    }

    @Test
    public void homeSnapshotShowsTheBadgesAndOpensTheList() throws Exception {
        SignedIn.withGoogle("snapshot.user@example.com");
        HomeActivity home = AppTestSupport.start(new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class));
        View snapshot = home.findViewById(R.id.fragmentAwardsSnapShot);
        RecyclerView badges = snapshot.findViewById(R.id.recyclerAwards);
        // The badges come from an asynchronous load, so the adapter count is awaited before the
        // button is tapped.
        await(() -> badges.getAdapter().getItemCount() > 0);
        snapshot.findViewById(R.id.btnViewAll).performClick();
        assertNotNull(await(() -> SignedIn.started(home, AwardsActivity.class)));
    }

    @Test
    public void arrivingHomeWithAnEarnedAwardOpensOnePrompt() throws Exception {
        SignedIn.withGoogle("home.prompt@example.com");
        HomeActivity home = AppTestSupport.start(new Intent(ApplicationProvider.getApplicationContext(), HomeActivity.class));
        int prompts = 0;
        // Polls for the whole period instead of stopping at the first prompt, so a second prompt
        // arriving later would also be counted.
        for (int i = 0; i < 80; i++) { // 2 s: every award load of the arrival has answered
            SignedIn.idle();
            // Drains every intent started so far; only the ones naming the details screen add to
            // prompts.
            for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
                prompts += next.getComponent() != null && AwardDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
            }
            Thread.sleep(25);
        }
        assertEquals(1, prompts);
    }

    /**
     * Blocks on observeAwards(true) from the account repository and returns the first award with
     * the given name. A missing name fails with an AssertionError, and a failed load is rethrown
     * unchecked so lambdas can call this.
     */
    static Award award(String name) {
        try {
            for (Award award : SignedIn.accounts().observeAwards(true).blockingGet()) {
                if (award.getName().equals(name)) {
                    return award;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("no award " + name);
    }

    /**
     * Reads the given text view from each child currently attached to the list, in child order. A
     * list with no children laid out gives an empty result.
     */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}

/*
 * Robolectric tests for the search filter and the lists of other users. The filter tests move
 * FilterActivity's sliders, spinner and switches, check the labels it shows, and read the stored
 * values back through FilterSettings.getInstance and load, flattened by values into one string
 * that compares a whole filter. The list tests set up accounts and activity with the inherited
 * post helper and open a list from a MainActivity menu item. They wait for it with waitForList,
 * then call tapRow, which fails unless the row shows the expected name and opens ViewProfile for
 * that user.
 */
package com.norvevia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.norvevia.app.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;

import app.adapter.UserListAdapter;
import app.core.FilterSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterAndListsTest extends AppTestBase {

    /** Each test is a new start of the app: the client and the filter would hold the previous test's context. */


    /** Lets the app's one-second delay, the request and the list's layout pass. */
    static void waitForList(RecyclerView list) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Idling alone is not enough: the adapter is only set once the list's data has arrived, so
        // this polls with waitFor until it is there.
        waitFor(() -> list.getAdapter() != null);
        // The extra 100 ms lets the RecyclerView lay out, so view holders exist when tapRow looks
        // them up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls to the user's row, checks the name it shows and taps it: the user's profile opens. */
    static void tapRow(RecyclerView list, Account user, String name) throws InterruptedException {
        UserListAdapter adapter = (UserListAdapter) list.getAdapter();
        // Linear search for the adapter position whose userId equals the account id as a string;
        // if the user is not in the list, get eventually throws IndexOutOfBoundsException and the
        // test fails there.
        int row = 0;
        while (!adapter.users.get(row).userId.equals(String.valueOf(user.id))) {
            row++;
        }
        // Scrolling and idling first brings the row into the laid-out range, because
        // findViewHolderForAdapterPosition returns null for a row with no bound view holder.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.view.View item = list.findViewHolderForAdapterPosition(row).itemView;
        assertEquals(name, ((TextView) item.findViewById(R.id.userName)).getText().toString());
        item.performClick();
        assertEquals(String.valueOf(user.id), started(ViewProfile.class).getStringExtra("user_id"));
    }

    /**
     * Each call builds a fresh FilterActivity through create, start and resume, so it shows
     * whatever FilterSettings holds at that moment.
     */
    static FilterActivity openFilter() {
        return Robolectric.buildActivity(FilterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FilterActivity.class)).setup().get();
    }

    /**
     * The searching account is male and two female accounts exist, one saved with age 45. After an
     * age range of 40 to 60 is saved, the feed must drop the other account and keep the one aged
     * 45, which lies inside that range.
     */
    @Test
    public void searchFilterIsSavedAndTheHomeFeedUsesIt() throws Exception {
        signedIn(account("Seeker", "M"));
        Account young = account("Young", "F");
        Account older = account("Older", "F");
        post(older, "save_user_profile_new", Map.of("username", "Older", "age", "45"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getFragments().get(0);
        // Both accounts must be in the feed first, so their later disappearance can only come from
        // the saved filter.
        waitFor(() -> home.userIds.contains(String.valueOf(young.id)) && home.userIds.contains(String.valueOf(older.id)));

        shadowOf(main.get()).clickMenuItem(R.id.action_filter);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started(FilterActivity.class)).setup().get();
        // The main screen is stopped as it would be behind the filter, so the later restart and
        // resume runs its return path, which must reload the feed.
        main.pause().stop();
        ((RangeSlider) filter.findViewById(R.id.ageSlider)).setValues(40f, 60f);
        ((Slider) filter.findViewById(R.id.locationSlider)).setValue(300f);
        filter.findViewById(R.id.switchNew).performClick();
        // The age label is start, spaced dash, end; the distance label is the whole number
        // followed by KM, so 300 gives 300KM.
        assertEquals("40 - 60", text(filter, R.id.ageRangeText));
        assertEquals("300KM", text(filter, R.id.locationRangeText));
        filter.findViewById(R.id.filterButton).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        main.restart().resume();
        waitFor(() -> !home.userIds.contains(String.valueOf(young.id)));
        assertTrue(home.userIds.contains(String.valueOf(older.id)));
    }

    /**
     * With nothing saved, the screen and FilterSettings agree on the defaults: ages 19 to 53, 5000
     * km, last-seen position 0 and both switches off.
     */
    @Test
    public void filterDefaultsWithoutSavedFilter() {
        FilterActivity filter = openFilter();
        assertEquals("19 - 53", text(filter, R.id.ageRangeText));
        assertEquals("5000KM", text(filter, R.id.locationRangeText));
        assertEquals(0, ((Spinner) filter.findViewById(R.id.lastSeenSpinner)).getSelectedItemPosition());
        assertFalse(filter.photoSwitch.isChecked() || filter.newMembersSwitch.isChecked());
        FilterSettings s = FilterSettings.getInstance(filter);
        s.load();
        assertEquals("19 53 5000 0 false false", values(s));
    }

    /**
     * Six stored values in a fixed order: age start, age end, distance, last-seen index, photos,
     * new members, e.g. 22 31 250 2 true true.
     */
    static String values(FilterSettings s) {
        return s.ageStart + " " + s.ageEnd + " " + s.locationRange + " " + s.lastSeenIndex + " " + s.hasPhotos + " "
                + s.showNewMembers;
    }

    @Test
    public void savedFilterIsReadBackAndResetRestoresDefaults() throws Exception {
        FilterActivity filter = openFilter();
        ((RangeSlider) filter.findViewById(R.id.ageSlider)).setValues(22f, 31f);
        ((Slider) filter.findViewById(R.id.locationSlider)).setValue(250f);
        ((Spinner) filter.findViewById(R.id.lastSeenSpinner)).setSelection(2);
        filter.findViewById(R.id.switchPhoto).performClick();
        filter.findViewById(R.id.switchNew).performClick();
        // The spinner's selection reaches lastSeenIndex after setSelection returns, so the test
        // waits for it; saving earlier could store the old index.
        waitFor(() -> filter.lastSeenIndex == 2);
        filter.findViewById(R.id.filterButton).performClick();
        FilterSettings s = FilterSettings.getInstance(filter);
        s.load();
        assertEquals("22 31 250 2 true true", values(s));

        // opened again it shows the saved filter; Reset puts the defaults back, Close keeps what is saved
        FilterActivity again = openFilter();
        assertEquals("22 - 31", text(again, R.id.ageRangeText));
        assertEquals("250KM", text(again, R.id.locationRangeText));
        assertTrue(again.photoSwitch.isChecked() && again.newMembersSwitch.isChecked());
        again.findViewById(R.id.filterReset).performClick();
        // Idling lets anything the reset posted run before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("19 - 53", text(again, R.id.ageRangeText));
        assertEquals("5000KM", text(again, R.id.locationRangeText));
        assertEquals(0, again.lastSeenSpinner.getSelectedItemPosition());
        assertFalse(again.photoSwitch.isChecked() || again.newMembersSwitch.isChecked());
        again.findViewById(R.id.closeFilter).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        // Close ended with RESULT_CANCELED and saved nothing, so load still returns the first
        // save's values, not the reset ones on screen.
        s.load();
        assertEquals("22 31 250 2 true true", values(s));

        // Reset followed by the filter button stores the defaults again.
        FilterActivity third = openFilter();
        third.findViewById(R.id.filterReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        third.findViewById(R.id.filterButton).performClick();
        s.load();
        assertEquals("19 53 5000 0 false false", values(s));
    }

    /**
     * The skeletonLayout view must be hidden once the near-me list has loaded.
     */
    @Test
    public void nearMeRowOpensProfile() throws Exception {
        signedIn(account("Local", "M"));
        Account near = account("Neighbour", "F");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_near_me);
        NearMeActivity nearMe = Robolectric.buildActivity(NearMeActivity.class, started(NearMeActivity.class)).setup().get();
        waitForList(nearMe.usersList);
        assertFalse(shown(nearMe, R.id.skeletonLayout));
        tapRow(nearMe.usersList, near, "Neighbour");
    }

    /**
     * One account marks the other as favourite and as crush, and the other fetches its details.
     * Each of the three menu items then opens ActivityOfUserProfile with its own title, and each
     * list must hold exactly that one row.
     */
    @Test
    public void favouritesViewersAndCrushesRowsOpenProfiles() throws Exception {
        Account me = signedIn(account("Chooser", "M"));
        Account other = account("Xena", "F");
        post(me, "send_activity", Map.of("to_user", String.valueOf(other.id), "type", "favourite"));
        post(me, "send_activity", Map.of("to_user", String.valueOf(other.id), "type", "crush"));
        post(other, "get_user_details/" + me.id, Map.of()); // Xena views my profile
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.action_favourites, R.id.action_visitors, R.id.action_crushes};
        String[] titles = {"My Favourites", "Profile Viewers", "My Crushes"};
        // items and titles are paired by index: the menu item at i must show the title at i.
        for (int i = 0; i < 3; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            ActivityOfUserProfile list = Robolectric.buildActivity(ActivityOfUserProfile.class,
                    started(ActivityOfUserProfile.class)).setup().get();
            assertEquals(titles[i], text(list, R.id.titleText));
            waitForList(list.usersList);
            assertEquals(1, list.usersList.getAdapter().getItemCount());
            tapRow(list.usersList, other, "Xena");
        }
    }
}

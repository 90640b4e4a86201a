/*
 * Exercises the Friends tab's two lists, the refresh service, a friend's profile, and the event
 * and check-in lists the profile opens, all within one TabFriendsActivity group. GRAPH renames Ann
 * to Zoe, so the top list, ordered by events (Zoe before Bob), differs from the name-sorted list
 * (Bob before Zoe). The rows helper flattens a list into one string that a single assert can
 * compare. Profile screens load in the background, so each test waits on text or an adapter before
 * reading.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Friends tab: its two lists, a friend's profile and the lists the profile opens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** Zoe goes to two events, Bob to one. */
    private static final String GRAPH = TestApp.GRAPH.replace("\"Ann\"", "\"Zoe\"");

    private File mGraph;
    private TabFriendsActivity mTab;
    private Lists mFriends;

    @Before
    public void setUp() throws Exception {
        mGraph = TestApp.reset(GRAPH);
        TestApp.loadAll();
        mTab = Robolectric.buildActivity(TabFriendsActivity.class).setup().get();
        mFriends = (Lists) mTab.getCurrentActivity();
    }

    /**
     * Joins each row's name text and, unless detailId is 0, its detail text, ending each row with
     * ';'. For example, the top list gives "Zoe 2 events;Bob 1 event;".
     */
    private static String rows(ListView list, int nameId, int detailId) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(PlacesTest.text(row, nameId)).append(detailId == 0 ? "" : PlacesTest.text(row, detailId)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void topListCountsEventsAndAbcListSortsByName() throws Exception {
        assertEquals("Zoe 2 events;Bob 1 event;", rows(mFriends.getListView(), R.friends_list.friend_name, R.friends_list.count));
        mFriends.findViewById(R.friends_list.abc_list).performClick();
        assertEquals("Bob;Zoe;", rows(mFriends.getListView(), R.friends_list.friend_name, 0));

        // Adding friend 4 to the friends array, then refreshing with menu item 0, raises the
        // friend table from 2 to 3.
        Files.write(mGraph.toPath(), GRAPH.replace("\"friends\":[\"2\",\"3\"]", "\"friends\":[\"2\",\"3\",\"4\"]").getBytes());
        mFriends.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("refersh_friends_lists", shadowOf(TestApp.app()).peekNextStartedService().getAction());
        TestApp.runStartedServices();
        assertEquals(3, TestApp.count("friend"));
    }

    @Test
    public void profileClosesItsDialogWhenTheGraphFailsOrTheSessionExpired() throws Exception {
        // "{" is not valid JSON, so the profile load fails: its dialog must close and the
        // no_network toast must show.
        Files.write(mGraph.toPath(), "{".getBytes());
        Robolectric.buildActivity(TabMyProfileActivity.class).setup();
        final Dialog failed = ShadowDialog.getLatestDialog();
        TestApp.waitFor("the dialog to close", () -> !failed.isShowing());
        assertEquals(TestApp.app().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

        Files.write(mGraph.toPath(), GRAPH.getBytes());
        // An expiry time long past makes the session invalid; the profile must still close its
        // dialog instead of leaving it showing.
        FacebookSingleton.getFacebook().setAccessExpires(1);
        Robolectric.buildActivity(TabMyProfileActivity.class).setup();
        final Dialog expired = ShadowDialog.getLatestDialog();
        TestApp.waitFor("the dialog to close", () -> !expired.isShowing());
    }

    @Test
    public void profileShowsCountsAndOpensTheFriendsEventsAndCheckins() throws Exception {
        ListView list = mFriends.getListView();
        // Row 0 is Zoe, first by event count. The profile opens as the group's current child.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        final MyProfile profile = (MyProfile) mTab.getCurrentActivity();
        // Uses the check-ins line starting with a space as the sign that the counts have loaded.
        TestApp.waitFor("the profile", () -> PlacesTest.text(profile.getWindow().getDecorView(),
                R.my_profile.checkins_list).startsWith(" "));
        View screen = profile.getWindow().getDecorView();
        assertEquals("Zoe", PlacesTest.text(screen, R.my_profile.user_name));
        assertEquals(" 2 event(s)", PlacesTest.text(screen, R.my_profile.events_list));
        assertEquals(" 1 checkin (s)", PlacesTest.text(screen, R.my_profile.checkins_list));

        // The events line opens a Lists of Zoe's events. Finishing it returns the group to the
        // profile before the check-ins line is clicked.
        profile.findViewById(R.my_profile.events_list).performClick();
        Lists events = (Lists) mTab.getCurrentActivity();
        assertEquals("Gig;Brunch;", rows(events.getListView(), R.friends_list.friend_name, 0));
        events.finish();

        profile.findViewById(R.my_profile.checkins_list).performClick();
        final Lists checkins = (Lists) mTab.getCurrentActivity();
        // The check-ins list gets its adapter only after a background load, so the test waits for
        // the adapter to be non-null.
        TestApp.waitFor("the check-ins", () -> checkins.getListAdapter() != null);
        ListAdapter adapter = checkins.getListAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, checkins.getListView());
        assertEquals("Hall", PlacesTest.text(row, R.profile_checkin_list.place_name));
        // The check-in time is shown as the raw ISO string, not formatted the way the Places tab
        // formats it.
        assertEquals("2026-12-01T18:30:00", PlacesTest.text(row, R.profile_checkin_list.time));
    }
}

/*
 * Exercises the Places tab: the Facebook check-in list, the refresh service, the Foursquare login
 * hint, the check-in details and the map button, all inside one TabPlacesActivity group. setUp
 * loads the shared graph and takes the group's first child as the Checkins list. The text helper
 * is package-private and is reused by the Foursquare, Friends and Maps tests. The details tests
 * wait for the check-in count view to become visible, because details load in the background.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;
import com.pelvevia.crowdspottr.data.DatabaseHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The Places tab: Facebook check-ins, the Foursquare hint and the check-in details. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    private File mGraph;
    private TabPlacesActivity mTab;
    private Checkins mCheckins;

    @Before
    public void setUp() throws Exception {
        mGraph = TestApp.reset(TestApp.GRAPH);
        TestApp.loadAll();
        mTab = Robolectric.buildActivity(TabPlacesActivity.class).setup().get();
        mCheckins = (Checkins) mTab.getCurrentActivity();
    }

    /**
     * Reads the text of the TextView with the given id anywhere under view. It throws
     * ClassCastException if that view is not a TextView, and NullPointerException if no view has
     * the id.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFacebookCheckinsAndRefreshRunsTheCheckinFetcher() throws Exception {
        ListView list = mCheckins.getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(" Ann", text(row, R.checkin_list.friend_name));
        assertEquals(" Hall", text(row, R.checkin_list.place_name));
        // The list formats the check-in time as hour:minute and day month, with a leading space.
        assertEquals(" 18:30, 01 December", text(row, R.checkin_list.time));

        // Adding friend 4 to the friends array, then refreshing with menu item 0, raises the
        // checkin table from 1 row to 2.
        Files.write(mGraph.toPath(), TestApp.GRAPH.replace("\"friends\":[\"2\",\"3\"]",
                "\"friends\":[\"2\",\"3\",\"4\"]").getBytes());
        mCheckins.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("refresh_checkins", shadowOf(TestApp.app()).peekNextStartedService().getAction());
        TestApp.runStartedServices();
        assertEquals(2, TestApp.count("checkin"));
    }

    @Test
    public void hintCrossHidesItForGoodAndItsTextOpensSettings() {
        // The hint shows while no Foursquare session exists, and its text opens
        // PreferenceActivity. The cross hides it, and a newly built tab keeps it hidden, so the
        // choice is stored rather than held only in the view.
        View hint = mCheckins.findViewById(R.checkins.foursquare_login_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        mCheckins.findViewById(R.checkins.foursquare_hint_text).performClick();
        assertEquals(PreferenceActivity.class.getName(),
                shadowOf(mCheckins).getNextStartedActivity().getComponent().getClassName());
        mCheckins.findViewById(R.checkins.cross_button).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        Checkins again = (Checkins) Robolectric.buildActivity(TabPlacesActivity.class).setup().get()
                .getCurrentActivity();
        assertEquals(View.GONE, again.findViewById(R.checkins.foursquare_login_hint).getVisibility());
    }

    @Test
    public void tappedCheckinShowsItsPersonPlaceLikesAndCheckins() throws Exception {
        ListView list = mCheckins.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        final PlacesDetails details = (PlacesDetails) mTab.getCurrentActivity();
        TestApp.waitFor("the details", () -> details.findViewById(R.places_details.place_checkins_count)
                .getVisibility() == View.VISIBLE);
        View screen = details.getWindow().getDecorView();
        assertEquals("Ann", text(screen, R.places_details.place_name));
        assertEquals("Hall", text(screen, R.places_details.place_location_name));
        // The details show the person in place_name, the place's likes, and a check-in count of 7
        // for the place.
        assertEquals(" 2 like(s)", text(screen, R.places_details.place_likes));
        assertEquals(" 7 people checked in", text(screen, R.places_details.place_checkins_count));
    }

    @Test
    public void detailsCloseTheDialogOnAnExpiredSessionAndSkipAnUnknownCheckin() throws Exception {
        // An expiry time long past makes the details fail their load; the test waits for the
        // dialog opened by the tap to close.
        FacebookSingleton.getFacebook().setAccessExpires(1);
        ListView list = mCheckins.getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        TestApp.waitFor("the dialog to close", () -> !dialog.isShowing());

        new DatabaseHelper(TestApp.app()).getWritableDatabase().execSQL(
                "insert into foursquare_checkin (checkin_id, user_id, name, photo, place, latitude, longitude,"
                        + " stats, checkin_time) values (71, 81, 'Old Timer', 'file:none.png', 'Pier', '37.8', '-122.4', 1, 1700000000)");
        // Starts two Foursquare details children in order: Id 99 matches no row and must not break
        // the group; Id 1 shows the inserted check-in.
        for (long id : new long[] { 99, 1 }) {
            mTab.startChildActivity("Foursquare" + id, new Intent(mTab, PlacesDetails.class)
                    .putExtra("isFacebook", false).putExtra("Id", id));
        }
        // The current activity is the second child, so waiting on its view checks that the known
        // check-in still loads after the unknown one.
        final View known = mTab.getCurrentActivity().getWindow().getDecorView();
        TestApp.waitFor("the known check-in", () -> text(known, R.places_details.place_name).equals("Old Timer"));
    }

    @Test
    public void mapButtonOpensTheMap() {
        // The map opens as a child of the same group, not as a separate activity.
        mCheckins.findViewById(R.checkins.map).performClick();
        assertTrue(mTab.getCurrentActivity() instanceof Maps);
    }
}

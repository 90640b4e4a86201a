/*
 * Robolectric tests of the rules the app's lists rely on, each run against a fresh Graph data file
 * from TestApp.reset. The provider test writes rows straight into the database and through the
 * content resolver, then queries two virtual tables. The adapter tests pass hand-built
 * MatrixCursor rows through getView and read the visibility and text of the row's views. The last
 * test loads all data, breaks the data file, reruns the service actions and counts table rows.
 * oneRow builds most adapter rows, and its month argument is the only value that changes between
 * tests.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.facebook.android.R;
import com.pelvevia.crowdspottr.data.CalendarListsAdapter;
import com.pelvevia.crowdspottr.data.CheckinAdapter;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.data.EventsFriendsAdapter;
import com.pelvevia.crowdspottr.data.FriendsListAdapter;
import com.pelvevia.crowdspottr.data.ProfileCheckinListAdapter;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the lists rest on: the provider's queries, the adapters' branches, the fetchers' errors. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * One column list for every cursor built here, so the same row can be handed to each adapter
     * under test; the Object arrays in oneRow and in the recycling test must keep this exact
     * order.
     */
    private static final String[] COLUMNS = { "_id", "name", "friends", "location", "time", "date", "month",
            "fid", "friend_name", "place_name", "start_date", "events_count", "place", "checkin_time", "photo" };

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        TestApp.reset(TestApp.GRAPH);
        mContext = TestApp.app();
    }

    /**
     * Passing null as the view to reuse makes the adapter build a new row, and the FrameLayout
     * gives it a parent to take layout parameters from.
     */
    private static View row(Adapter adapter) {
        return adapter.getView(0, null, new FrameLayout(TestApp.app()));
    }

    /**
     * All values except the month are fixed; friends is "1", which is why the event row later
     * reads " 1 friend going".
     */
    private Cursor oneRow(String month) {
        MatrixCursor c = new MatrixCursor(COLUMNS);
        c.addRow(new Object[] { 5, "Gig", "1", "Hall", "20:00", "10", month, "2", "Ann", "Hall", "2027-01-10",
                "1", "Pier", 1700000000, "file:none.png" });
        return c;
    }

    @Test
    public void popularAndUpcomingLeaveOutEventsOnlyTheUserAnswered() {
        // The event row goes in through DatabaseHelper, bypassing the provider, so only the user's
        // own answers link anything to event 9.
        new com.pelvevia.crowdspottr.data.DatabaseHelper(mContext).getWritableDatabase().execSQL(
                "insert into event (id, name, start_time, end_time) values (9, 'Mine', '2027-01-01T10:00:00', '2027-01-01T11:00:00')");
        // The same answer by "me" is inserted twice, so a duplicate row from the user alone must
        // still not bring event 9 into either list.
        mContext.getContentResolver().insert(CrowdSpottrProvider.EventFriends.CONTENT_URI, values(9, "me"));
        mContext.getContentResolver().insert(CrowdSpottrProvider.EventFriends.CONTENT_URI, values(9, "me"));
        for (android.net.Uri uri : new android.net.Uri[] { CrowdSpottrProvider.CONTENT_URI_FRIENDS_POPULAR_VIRTUAL_TABLE,
                CrowdSpottrProvider.CONTENT_URI_UPCOMING_EVENTS_VIRTUAL_TABLE }) {
            Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
            // Both the popular and the upcoming virtual table must return no rows, because only
            // the user answered event 9.
            assertEquals(0, c.getCount());
            c.close();
        }
    }

    /**
     * rsvp_status is always "attending", the answer most likely to put an event on a list, which
     * makes the empty result above a stronger check.
     */
    private static android.content.ContentValues values(int event, String friend) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("event_id", event);
        v.put("friend_id", friend);
        v.put("rsvp_status", "attending");
        return v;
    }

    @Test
    public void aMonthOutside1To12ShowsNoTime() {
        // The month "00" is below the range 1 to 12, so the event row hides starts_at with GONE
        // while the friend count is still filled in.
        View event = row(new EventsFriendsAdapter(mContext, R.layout.event_item, oneRow("00"), new String[0], new int[0], 0));
        assertEquals(View.GONE, event.findViewById(R.events_list.starts_at).getVisibility());
        assertEquals(" 1 friend going", PlacesTest.text(event, R.events_list.number_of_friends_attending));
        // The month "13" is above the range; the checkin row uses INVISIBLE, which keeps the
        // time's space in the layout, unlike the event row's GONE.
        View checkin = row(new CheckinAdapter(mContext, R.layout.checkin_item, oneRow("13"), new String[0], new int[0], 0));
        assertEquals(View.INVISIBLE, checkin.findViewById(R.checkin_list.time).getVisibility());
    }

    @Test
    public void aRecycledRowKeepsNothingOfTheRowBefore() {
        // The first row has a null location and month "13", and the second has "Hall" and month
        // "01", so each row undoes the other's state when a view is reused.
        MatrixCursor c = new MatrixCursor(COLUMNS);
        c.addRow(new Object[] { 6, "Talk", "2", null, "20:00", "11", "13", "3", "Bob", "Pier", "2027-01-11",
                "1", "Pier", 1700000000, "file:none.png" });
        c.addRow(new Object[] { 5, "Gig", "1", "Hall", "20:00", "10", "01", "2", "Ann", "Hall", "2027-01-10",
                "1", "Pier", 1700000000, "file:none.png" });
        FrameLayout parent = new FrameLayout(mContext);
        CheckinAdapter checkins = new CheckinAdapter(mContext, 0, c, new String[0], new int[0], 0);
        // Row 0 (month 13) hides the time, and its view is then reused for row 1 (month 01), which
        // must make the time visible again.
        View checkin = checkins.getView(1, checkins.getView(0, null, parent), parent);
        assertEquals(View.VISIBLE, checkin.findViewById(R.checkin_list.time).getVisibility());
        EventsFriendsAdapter events = new EventsFriendsAdapter(mContext, 0, c, new String[0], new int[0], 0);
        // The other way round: the view for row 1 (Hall, month 01) is reused for row 0, which must
        // clear the location to "" and hide starts_at.
        View event = events.getView(0, events.getView(1, null, parent), parent);
        assertEquals("", PlacesTest.text(event, R.events_list.location));
        assertEquals(View.GONE, event.findViewById(R.events_list.starts_at).getVisibility());
    }

    @Test
    public void withShowPicturesOffEveryListHidesThePictures() {
        // commit writes the preference before any adapter below is built, so each adapter sees
        // show_pictures as false.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("show_pictures", false).commit();
        // CheckinArray is an inner class of Lists, so an instance needs an enclosing Lists object.
        Lists.CheckinArray checkin = new Lists().new CheckinArray();
        checkin.setmCheckinId("31");
        assertEquals(View.GONE, row(new EventsFriendsAdapter(mContext, 0, oneRow("01"), new String[0], new int[0], 0))
                .findViewById(R.event_list.event_picture).getVisibility());
        assertEquals(View.GONE, row(new CheckinAdapter(mContext, 0, oneRow("01"), new String[0], new int[0], 0))
                .findViewById(R.checkin_list.checkin_picture).getVisibility());
        // The extra true selects CheckinAdapter's other constructor, which must hide the picture
        // too.
        assertEquals(View.GONE, row(new CheckinAdapter(mContext, 0, oneRow("01"), new String[0], new int[0], 0, true))
                .findViewById(R.checkin_list.checkin_picture).getVisibility());
        assertEquals(View.GONE, row(new FriendsListAdapter(mContext, 0, oneRow("01"), new String[0], new int[0], true))
                .findViewById(R.friends_list.profile_pic).getVisibility());
        assertEquals(View.GONE, row(new CalendarListsAdapter(mContext, 0, oneRow("01"), new String[0], new int[0]))
                .findViewById(R.rsvp_list_item.event_picture).getVisibility());
        assertEquals(View.GONE, row(new ProfileCheckinListAdapter(mContext, 0, 0, new Lists.CheckinArray[] { checkin }))
                .findViewById(R.profile_checkin_list.checkin_picture).getVisibility());
    }

    @Test
    public void aMalformedGraphAnswerKeepsTheOldRows() throws Exception {
        // reset returns the data file so the test can rewrite it after the first full load has
        // filled the tables.
        java.io.File graph = TestApp.reset(TestApp.GRAPH);
        TestApp.loadAll();
        // Pointing "me" at 99, a user absent from the users list, breaks every answer; the counts
        // below are those of the first load and must stay unchanged.
        Files.write(graph.toPath(), TestApp.GRAPH.replace("\"me\":\"1\"", "\"me\":\"99\"").getBytes());
        for (String action : new String[] { "LoadAllData", "refresh_checkins", "refresh_events" }) {
            // Each action is run on its own, and runStartedServices waits for its stop_animation
            // before the next action is started.
            mContext.startService(new Intent(action).setClass(mContext, CrowdSpottrService.class));
            TestApp.runStartedServices();
        }
        // Expected rows: friends Ann and Bob (2); only checkin 31, because 32 is from Cat, who is
        // nobody's friend (1); three answers to event 11 plus one to event 12 (4).
        assertEquals(2, TestApp.count("friend"));
        assertEquals(1, TestApp.count("checkin"));
        assertEquals(4, TestApp.count("event_friend"));
    }
}

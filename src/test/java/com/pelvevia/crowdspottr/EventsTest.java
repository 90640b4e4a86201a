/*
 * Drives the Events tab through Robolectric against graph data that TestApp.reset writes and
 * TestApp.loadAll stores. It checks list rows, the switch to the upcoming list, cursor closing,
 * answers given from the context menu, the refresh service, and the details screen opened inside
 * the same tab group. setUp builds a fresh TabEventsActivity for every test and takes its current
 * embedded child as the Events list. The row and text helpers read rows by asking the adapter for
 * a view, so no layout pass is needed. Background work is awaited with TestApp.waitFor and a
 * condition, not a fixed delay.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The Events tab and the event details it opens, in the Events tab group. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * The graph file returned by TestApp.reset. Tests rewrite it to change what the next fetch
     * sees, and read it back to see that an answer reached it.
     */
    private File mGraph;
    private TabEventsActivity mTab;
    private Events mEvents;

    @Before
    public void setUp() throws Exception {
        mGraph = TestApp.reset(TestApp.GRAPH);
        TestApp.loadAll();
        // setup() runs create, start and resume, so the group has already embedded its first child
        // by the time getCurrentActivity is called.
        mTab = Robolectric.buildActivity(TabEventsActivity.class).setup().get();
        mEvents = (Events) mTab.getCurrentActivity();
    }

    /**
     * Builds a new row for position by calling getView with no convertView, so each call inflates
     * and binds from the adapter's current cursor.
     */
    private View row(int position) {
        ListView list = mEvents.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void popularCountsFriendsGoingAndUpcomingFollowsStartTime() {
        // The default list is ordered by friends going: row 0 has 2 and row 1 has 1, and a count
        // of 1 takes the singular "friend".
        assertEquals("Gig", text(row(0), R.events_list.event_name));
        assertEquals(" 2 friends going", text(row(0), R.events_list.number_of_friends_attending));
        assertEquals(" 1 friend going", text(row(1), R.events_list.number_of_friends_attending));
        assertEquals(" 20:00, 10 January", text(row(0), R.events_list.starts_at));

        // After the upcoming button is clicked, rows follow start time, so Brunch moves ahead of
        // Gig, and the button itself becomes selected.
        mEvents.findViewById(R.events.upcoming).performClick();
        assertEquals("Brunch", text(row(0), R.events_list.event_name));
        assertEquals("Gig", text(row(1), R.events_list.event_name));
        assertTrue(mEvents.findViewById(R.events.upcoming).isSelected());
    }

    @Test
    public void cursorsLeftBehindAreClosedOnSwitchingAndTheRestOnDestroy() {
        // Builds its own controller instead of using mTab, so the test can drive pause, stop and
        // destroy on it.
        ActivityController<TabEventsActivity> group = Robolectric.buildActivity(TabEventsActivity.class).setup();
        Events events = (Events) group.get().getCurrentActivity();
        Cursor first = ((CursorAdapter) events.getListAdapter()).getCursor();
        events.findViewById(R.events.upcoming).performClick();
        Cursor upcoming = ((CursorAdapter) events.getListAdapter()).getCursor();
        // After a second switch, the first cursor is closed while the cursor just left is still
        // open; destroying the group closes the rest.
        events.findViewById(R.events.friends).performClick();
        assertTrue(first.isClosed());
        assertFalse(upcoming.isClosed());
        Cursor popular = ((CursorAdapter) events.getListAdapter()).getCursor();
        group.pause().stop().destroy();
        assertTrue(upcoming.isClosed() && popular.isClosed());
    }

    /**
     * Reads the status stored for the signed-in user ("me") on the given event id. It is
     * package-private so other tests can reuse it.
     */
    static String myStatus(String event) {
        return TestApp.first("select rsvp_status from event_friend where friend_id='me' and event_id=?", event);
    }

    @Test
    public void longPressAnswersPostAndRecordTheStatus() throws Exception {
        // Row 1's id is captured because onContextItemSelected takes its target from getMenuInfo;
        // the anonymous RoboMenuItem supplies an AdapterContextMenuInfo for position 1 with that
        // id.
        final long brunch = mEvents.getListView().getAdapter().getItemId(1);
        String[] statuses = { "attending", "unsure", "declined" };
        // Menu item ids 0, 1 and 2 are expected to store the statuses in the order of the array:
        // attending, unsure, declined.
        for (int choice = 0; choice < 3; choice++) {
            mEvents.onContextItemSelected(new RoboMenuItem(choice) {
                @Override
                public ContextMenu.ContextMenuInfo getMenuInfo() {
                    return new AdapterView.AdapterContextMenuInfo(null, 1, brunch);
                }
            });
            final String expected = statuses[choice];
            // The answer is stored off the main thread, so the loop polls event 12's status until
            // it matches, then checks that the graph file also contains the same word.
            TestApp.waitFor("the answer", () -> expected.equals(myStatus("12")));
            assertTrue(new String(Files.readAllBytes(mGraph.toPath())).contains(expected));
        }
        // Only the last toast is checked; after the third choice, it is the decline message.
        assertEquals(mEvents.getString(R.string.event_details_decline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshRunsTheEventsFetcher() throws Exception {
        // Adds a second RSVP to the graph, so the refresh has a new row to store: event_friend
        // goes from the 4 rows after loadAll to 5.
        Files.write(mGraph.toPath(), TestApp.GRAPH.replace("\"rsvp\":{\"2\":\"attending\"}",
                "\"rsvp\":{\"2\":\"attending\",\"3\":\"attending\"}").getBytes());
        // Menu item 0 only queues the refresh_events service; runStartedServices must run it
        // before the table is counted.
        mEvents.onOptionsItemSelected(new RoboMenuItem(0));
        assertEquals("refresh_events", shadowOf(TestApp.app()).peekNextStartedService().getAction());
        TestApp.runStartedServices();
        assertEquals(5, TestApp.count("event_friend"));
    }

    @Test
    public void tappedEventShowsItsDetailsInTheSameGroup() throws Exception {
        View gig = row(0);
        ListAdapter adapter = mEvents.getListView().getAdapter();
        // The click on Gig starts EventDetails as a child of mTab, which is why its parent is the
        // same group.
        mEvents.getListView().performItemClick(gig, 0, adapter.getItemId(0));
        final EventDetails details = (EventDetails) mTab.getCurrentActivity();
        assertSame(mTab, details.getParent());
        // Details load asynchronously, so the test waits until the gender stats, the second
        // comment and an enabled bookmark button are all present before reading any text.
        TestApp.waitFor("the details", () -> details.findViewById(R.event_details.gender_stats)
                .getVisibility() == View.VISIBLE && details.findViewById(R.event_details.comment_two_layout)
                .getVisibility() == View.VISIBLE && details.findViewById(R.event_details.bookmark_button).isEnabled());
        assertEquals("Gig", text(details.getWindow().getDecorView(), R.event_details.event_name));
        assertEquals(" Hall", text(details.getWindow().getDecorView(), R.event_details.event_location));
        assertEquals("Loud", text(details.getWindow().getDecorView(), R.event_details.event_description));
        assertEquals(" 20:00, 10 January", text(details.getWindow().getDecorView(), R.event_details.event_time));
        assertEquals(" 2 people attending (1 maybe)", text(details.getWindow().getDecorView(), R.event_details.public_count));
        assertEquals(" 2 friends attending", text(details.getWindow().getDecorView(), R.event_details.private_count));
        assertEquals("Sure", text(details.getWindow().getDecorView(), R.event_details.comment_two));
        assertEquals("Bob", text(details.getWindow().getDecorView(), R.event_details.name_two));
        assertEquals(View.GONE, details.findViewById(R.event_details.comment_three_layout).getVisibility());
        assertEquals(" 50%", text(details.getWindow().getDecorView(), R.event_details.male_details));
        assertEquals(" 50%", text(details.getWindow().getDecorView(), R.event_details.female_details));

        // finish goes through HostShadows.EmbeddingActivity to the group's finishFromChild, so the
        // group shows Events again and does not finish itself.
        details.finish();
        assertSame(mEvents, mTab.getCurrentActivity());
        assertFalse(mTab.isFinishing());
    }
}

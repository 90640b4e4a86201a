/*
 * Opens event 11 from a graph file in the Events tab under Robolectric and checks RSVP answers,
 * bookmarking, loading an event that has no end time or no id, and the attendee list. setUp resets
 * and loads the graph file, starts EventDetails as a child of the tab, then waits until the
 * bookmark button is enabled, which shows the details have loaded. The graph file is both the
 * input and the place where posted answers land, so tests read it back.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    private File mGraph;
    private TabEventsActivity mTab;
    private EventDetails mDetails;

    @Before
    public void setUp() throws Exception {
        mGraph = TestApp.reset(TestApp.GRAPH);
        TestApp.loadAll();
        mTab = Robolectric.buildActivity(TabEventsActivity.class).setup().get();
        // event_id is passed as a long extra and friend_count as a string.
        Intent i = new Intent(mTab, EventDetails.class).putExtra("event_id", 11L).putExtra("friend_count", "2");
        mTab.startChildActivity("EventDetails", i);
        mDetails = (EventDetails) mTab.getCurrentActivity();
        TestApp.waitFor("the details", () -> mDetails.findViewById(R.event_details.bookmark_button).isEnabled());
    }

    private void answer(int button, final String status) throws Exception {
        mDetails.findViewById(button).performClick();
        // Waits until the stored status for event 11 matches. The graph file must then hold "1":
        // "<status>"; (?s) lets .* run across line breaks.
        TestApp.waitFor(status, () -> status.equals(EventsTest.myStatus("11")));
        assertTrue(new String(Files.readAllBytes(mGraph.toPath())).matches("(?s).*\"1\": \"" + status + "\".*"));
    }

    @Test
    public void rsvpButtonsPostRecordAndShowTheAnswer() throws Exception {
        View attending = mDetails.findViewById(R.event_details.attending_button);
        View maybe = mDetails.findViewById(R.event_details.maybe_button);
        View no = mDetails.findViewById(R.event_details.not_attending_button);
        // Before any answer, the maybe button shows as pressed.
        assertTrue(maybe.isPressed());

        answer(R.event_details.attending_button, "attending");
        // The chosen attending button is shown by a bitmap background, not by the pressed state,
        // and the previous answer's button is released.
        assertTrue(attending.getBackground() instanceof BitmapDrawable);
        assertFalse(maybe.isPressed());

        // Button names differ from the stored statuses: not attending posts declined and maybe
        // posts unsure.
        answer(R.event_details.not_attending_button, "declined");
        assertTrue(no.isPressed());
        assertFalse(attending.getBackground() instanceof BitmapDrawable);

        answer(R.event_details.maybe_button, "unsure");
        assertTrue(maybe.isPressed());
        assertFalse(no.isPressed());
    }

    @Test
    public void bookmarkButtonAddsAndRemovesTheBookmark() {
        View bookmark = mDetails.findViewById(R.event_details.bookmark_button);
        bookmark.performClick();
        assertEquals("Gig", TestApp.first("select name from bookmarks where _id=11"));
        // The start time is stored as a display string: the hour, then the day and the month name.
        assertEquals(" 20:00, 10 January", TestApp.first("select start_time from bookmarks"));
        bookmark.performClick();
        assertEquals(0, TestApp.count("bookmarks"));
    }

    @Test
    public void anEventWithoutAnEndTimeOrAnIdStillLoads() throws Exception {
        // Removing end_time from event 11's JSON leaves an event with only a start time; the four
        // event_friend rows still load.
        Files.write(mGraph.toPath(), TestApp.GRAPH.replace(",\"end_time\":\"2027-01-10T23:00:00\"", "").getBytes());
        TestApp.loadAll();
        assertEquals(4, TestApp.count("event_friend"));
        mTab.startChildActivity("NoEnd", new Intent(mTab, EventDetails.class).putExtra("event_id", 11L));
        final View screen = mTab.getCurrentActivity().getWindow().getDecorView();
        TestApp.waitFor("the counts", () -> PlacesTest.text(screen, R.event_details.public_count)
                .equals(" 2 people attending (1 maybe)") && screen.findViewById(R.event_details.bookmark_button).isEnabled());
        screen.findViewById(R.event_details.bookmark_button).performClick();
        // With no end time, the bookmark's end falls back to the start string.
        assertEquals(" 20:00, 10 January", TestApp.first("select end_time from bookmarks"));

        // An intent with no event_id must still end with an enabled bookmark button.
        mTab.startChildActivity("NoId", new Intent(mTab, EventDetails.class));
        final View empty = mTab.getCurrentActivity().findViewById(R.event_details.bookmark_button);
        TestApp.waitFor("the bookmark button", () -> empty.isEnabled());
    }

    @Test
    public void friendsCountListsTheAttendees() {
        // Tapping the private count opens the Lists screen as a new child of the tab, showing two
        // attendees under the attendees title.
        mDetails.findViewById(R.event_details.private_count).performClick();
        Lists attendees = (Lists) mTab.getCurrentActivity();
        ListView list = attendees.getListView();
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", ((TextView) first.findViewById(R.friends_list.friend_name)).getText().toString());
        assertEquals(attendees.getString(R.string.attendees), ((TextView) attendees
                .findViewById(R.friends_list.top_app_bar_text)).getText().toString());
    }
}

/*
 * Runs the My dates tab under Robolectric against a database seeded with four events in the
 * current month. It checks the calendar's marks, the counts shown for tapped days, month
 * navigation, date picking and the RSVP lists the calendar opens. setUp inserts the rows before
 * the tab is built, so the calendar reads them while it is set up. tap turns a day into the pixel
 * center of its cell with the same 7 by 6 split as CalendarView. Lists and counts load
 * asynchronously, so checks wait with TestApp.waitFor until the shown value changes.
 */
package com.pelvevia.crowdspottr.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.android.R;
import com.pelvevia.crowdspottr.RsvpList;
import com.pelvevia.crowdspottr.TabMydates;
import com.pelvevia.crowdspottr.TestApp;
import com.pelvevia.crowdspottr.data.DatabaseHelper;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.pelvevia.crowdspottr.utils.Utility;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The My dates tab: its calendar of the user's own events, and the RSVP lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    private TabMydates mTab;
    private CalendarActivity mCalendar;
    private CalendarView mView;

    /**
     * The user's events this month: two on the 10th (one a maybe), one on the 12th, a friend's on
     * the 14th, which the user bookmarked.
     */
    @Before
    public void setUp() {
        Calendar now = Calendar.getInstance();
        // The month is one-based here and zero-based in Calendar. The prefix is the year, the
        // month plus one and '-', and a day and a time are appended to it: day 10 gives a value
        // ending in -10T20:00:00.
        String month = String.format("%04d-%02d-", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Each row holds the event id, its name, the day of the month, the friend id for
        // event_friend and the RSVP status.
        String[][] events = { { "1", "Gig", "10", "me", "attending" }, { "2", "Talk", "10", "me", "unsure" },
                { "3", "Brunch", "12", "me", "attending" }, { "4", "Party", "14", "5", "attending" } };
        for (String[] e : events) {
            db.execSQL("insert into event (id, name, start_time, end_time) values (?, ?, ?, ?)",
                    new String[] { e[0], e[1], month + e[2] + "T20:00:00", month + e[2] + "T22:00:00" });
            db.execSQL("insert into event_friend values (?, ?, ?)", new String[] { e[0], e[3], e[4] });
        }
        // Bookmarks store display strings for the start and the end, and the bookmarked list shows
        // them as they are.
        db.execSQL("insert into bookmarks values (4, 'Party', ' 20:00, 14', ' 22:00, 14')");
        db.close();
        mTab = Robolectric.buildActivity(TabMydates.class).setup().get();
        mCalendar = (CalendarActivity) mTab.getCurrentActivity();
        mView = (CalendarView) mCalendar.findViewById(R.calendar.calendar_view);
    }

    private static void tap(CalendarView view, int day) {
        MonthDisplayHelper month = new MonthDisplayHelper(view.getYear(), view.getMonth());
        // Example: a month whose first day is in column 3, on a 700 by 600 view. Day 10 is in
        // column (3 + 10 − 1) % 7 = 5 and row 12 / 7 = 1, so x = 5.5 × 100 = 550 and y = 1.5 × 100
        // = 150, which onTouchEvent maps back to column 5, row 1.
        float x = (month.getColumnOf(day) + 0.5f) * view.getWidth() / 7;
        float y = (month.getRowOf(day) + 0.5f) * view.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // CalendarView acts only on the UP, but the DOWN comes first, as in a real tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String countAfterTapping(int day) throws Exception {
        final TextView count = (TextView) mCalendar.findViewById(R.calendar.events_count);
        // Cleared so that the wait below sees this tap's answer rather than the previous one.
        count.setText("");
        tap(mView, day);
        TestApp.waitFor("the count", () -> count.getText().length() > 0);
        return count.getText().toString();
    }

    @Test
    public void tappedDayTellsHowManyEventsItHas() throws Exception {
        // A zero-size view would ignore the taps.
        assertTrue(mView.getWidth() > 0);
        // Day 10 counts both the attending and the unsure event. Day 14 has only a friend's event,
        // so the empty-list text shows.
        assertEquals("2 events", countAfterTapping(10));
        assertEquals("1 event", countAfterTapping(12));
        assertEquals(mCalendar.getString(R.string.calendar_list_empty), countAfterTapping(14));
    }

    @Test
    public void refreshMarksExactlyTheDaysWithTheUsersEvents() {
        Set<Integer> marked = new HashSet<Integer>();
        for (Cell[] row : mView.mCells)
            for (Cell cell : row)
                if (cell.mHasEvent)
                    marked.add(cell.getDayOfMonth());
        // Day 14 stays unmarked: its only event belongs to a friend, and bookmarking it does not
        // mark it.
        assertEquals(Set.of(10, 12), marked);
    }

    @Test
    public void monthsMoveWithinTheLoadedMonths() {
        TextView name = (TextView) mCalendar.findViewById(R.calendar.name_of_month);
        String first = name.getText().toString();
        assertEquals(DateUtils.getMonthString(Calendar.getInstance().get(Calendar.MONTH), DateUtils.LENGTH_LONG), first);
        // The view starts on the current month, so previous is off. One step forward reaches the
        // last loaded month, which turns next off.
        assertFalse(mCalendar.findViewById(R.calendar.previous_button).isEnabled());
        mCalendar.findViewById(R.calendar.next_button).performClick();
        assertFalse(first.equals(name.getText().toString()));
        assertTrue(mCalendar.findViewById(R.calendar.previous_button).isEnabled());
        assertFalse(mCalendar.findViewById(R.calendar.next_button).isEnabled());
        mCalendar.findViewById(R.calendar.previous_button).performClick();
        assertEquals(first, name.getText().toString());
    }

    @Test
    public void pickerGetsTheTappedDateBack() {
        // ACTION_PICK with the calendar's MIME type makes a tap return the date instead of showing
        // a count.
        Intent pick = new Intent(Intent.ACTION_PICK).setType(CalendarActivity.MIME_TYPE);
        CalendarActivity picker = Robolectric.buildActivity(CalendarActivity.class, pick).setup().get();
        CalendarView view = (CalendarView) picker.findViewById(R.calendar.calendar_view);
        tap(view, 21);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent date = shadowOf(picker).getResultIntent();
        assertEquals(view.getYear(), date.getIntExtra("year", 0));
        // The default is −1 because 0 is January; the month is zero-based, like
        // CalendarView.getMonth.
        assertEquals(view.getMonth(), date.getIntExtra("month", -1));
        assertEquals(21, date.getIntExtra("day", 0));
        assertTrue(picker.isFinishing());
    }

    /** The event names of the list that replaces the one shown before. */
    private static String names(final RsvpList rsvp, final ListAdapter before, int count) throws Exception {
        // Waits for a new adapter object, because each answer button replaces it; before is null
        // for the first list.
        TestApp.waitFor("the list", () -> rsvp.getListAdapter() != before);
        assertEquals(count, rsvp.getListAdapter().getCount());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View row = rsvp.getListAdapter().getView(i, null, rsvp.getListView());
            names.append(((TextView) row.findViewById(R.rsvp_list_item.event_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void rsvpListsShowEachAnswerAndComeBackToTheCalendar() throws Exception {
        mCalendar.findViewById(R.calendar.attending_button).performClick();
        RsvpList rsvp = (RsvpList) mTab.getCurrentActivity();
        // Each button lists the user's events with that answer: attending gives Gig and Brunch,
        // maybe gives Talk, and bookmarked gives the friend's Party from the bookmarks table.
        assertEquals("Gig;Brunch;", names(rsvp, null, 2));
        ListAdapter shown = rsvp.getListAdapter();
        rsvp.findViewById(R.rsvp.maybe_button).performClick();
        assertEquals("Talk;", names(rsvp, shown, 1));
        shown = rsvp.getListAdapter();
        rsvp.findViewById(R.rsvp.bookmarked_button).performClick();
        assertEquals("Party;", names(rsvp, shown, 1));
        View row = rsvp.getListAdapter().getView(0, null, rsvp.getListView());
        // The bookmarked row shows the stored start string unchanged.
        assertEquals(" 20:00, 14", ((TextView) row.findViewById(R.rsvp_list_item.event_start_date)).getText().toString());

        // Clicking the row with id 4 opens that event's details. After they finish, the calendar
        // button must return to the same calendar activity.
        rsvp.getListView().performItemClick(row, 0, 4);
        assertEquals(4, mTab.getCurrentActivity().getIntent().getLongExtra("event_id", 0));
        mTab.getCurrentActivity().finish();
        rsvp.findViewById(R.rsvp.calender_button).performClick();
        assertEquals(mCalendar, mTab.getCurrentActivity());
    }

    @Test
    public void rsvpLoaderStaysHiddenWhenTheRefreshEndsWithinHalfASecond() {
        // The refresh flag is set while the list opens. It is cleared and the stop broadcast sent
        // before the main looper idles for a second, and the loading view must then be gone.
        Utility.setRefreshEventsThread(true);
        mCalendar.findViewById(R.calendar.attending_button).performClick();
        RsvpList rsvp = (RsvpList) mTab.getCurrentActivity();
        Utility.setRefreshEventsThread(false);
        CrowdSpottrUtils.sendStopAnimationIntent(TestApp.app());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, rsvp.findViewById(R.calendar.loading).getVisibility());
    }
}

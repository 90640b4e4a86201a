/*
 * Opens the calendar in view mode as the first child of a stacked tab and hands the options menu
 * to the child on screen, so the calendar and the screens it opens bring their own menu items.
 */
package com.pelvevia.crowdspottr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvevia.crowdspottr.Calendar.CalendarActivity;

/**
 * My dates tab. Its first child is the calendar, started with ACTION_VIEW so that a tapped day
 * shows its events count instead of being picked. Menu calls go to the current child.
 */
public class TabMydates extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, CalendarActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        startChildActivity("Calendar", i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return getCurrentActivity().onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return getCurrentActivity().onOptionsItemSelected(item);
    }
}

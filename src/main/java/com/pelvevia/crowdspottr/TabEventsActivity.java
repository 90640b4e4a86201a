/*
 * Opens the Events screen as the first child of a stacked tab and forwards option-menu creation
 * and selection to the child on screen, so each screen supplies its own menu.
 */
package com.pelvevia.crowdspottr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Events tab. Its first child is Events, and menu calls go to the current child.
 */
public class TabEventsActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("Events", new Intent(this, Events.class));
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

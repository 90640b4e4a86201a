/*
 * Tab root that opens Checkins as its first child under the tag "Checkins". It passes menu
 * creation and selection to the child activity currently on top, so whichever screen is showing
 * supplies its own menu.
 */
package com.pelvevia.crowdspottr;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class TabPlacesActivity extends TabGroupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, Checkins.class);
        // 0 opens the Facebook check-ins.
        i.putExtra("checkin_list_type", 0);
        startChildActivity("Checkins", i);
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

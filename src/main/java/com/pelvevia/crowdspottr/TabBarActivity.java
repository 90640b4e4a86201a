/*
 * Builds the main screen from four tabs: Events, Places, My dates and Friends, each hosting its
 * own activity. Every tab gets the same background selector, and the first tab opens on start. The
 * first time this screen is created with loggedin_once unset or false in the "login" preferences,
 * it starts the LoadAllData service and then sets the flag. The Facebook sign-out in
 * PreferenceActivity clears the flag, so the full load runs again after the next login.
 */
package com.pelvevia.crowdspottr;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;

import com.facebook.android.R;

public class TabBarActivity extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_layout);
        TabHost tabHost = getTabHost();
        // Events
        Intent intent = new Intent().setClass(this, TabEventsActivity.class);

        // The tag passed to newTabSpec identifies the tab; its label and icon come from resources.
        TabHost.TabSpec spec = tabHost
                .newTabSpec("Events")
                .setIndicator(getResources().getString(R.string.events),
                        getResources().getDrawable(R.drawable.events_tab)).setContent(intent);
        tabHost.addTab(spec);

        // Places
        intent = new Intent().setClass(this, TabPlacesActivity.class);
        spec = tabHost
                .newTabSpec("Places")
                .setIndicator(getResources().getString(R.string.places),
                        getResources().getDrawable(R.drawable.places_tab)).setContent(intent);
        tabHost.addTab(spec);

        // My dates
        intent = new Intent().setClass(this, TabMydates.class);
        spec = tabHost
                .newTabSpec("My dates")
                .setIndicator(getResources().getString(R.string.my_dates),
                        getResources().getDrawable(R.drawable.calendar_tab)).setContent(intent);
        tabHost.addTab(spec);

        // Friends
        Intent intent1 = new Intent(this, TabFriendsActivity.class);
        spec = tabHost
                .newTabSpec("Friends")
                .setIndicator(getResources().getString(R.string.friends),
                        getResources().getDrawable(R.drawable.my_profile_tab))
                .setContent(intent1);
        tabHost.addTab(spec);

        // Child indices 0 to 3 match the four tabs in the order they were added, so these lines
        // must change whenever a tab is added, removed or moved.
        tabHost.setCurrentTab(0);
        tabHost.getTabWidget().getChildAt(0)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_background_selector));
        tabHost.getTabWidget().getChildAt(1)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_background_selector));
        tabHost.getTabWidget().getChildAt(2)
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_background_selector));
        tabHost.getTabWidget().getChildAt(3)
        .setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_background_selector));
        SharedPreferences mPrefs = getSharedPreferences("login", 0);
        // A missing flag counts as false. Once the load has started, the flag is committed as true
        // so later creations skip the load until sign-out resets it.
        if (!mPrefs.getBoolean("loggedin_once", false)) {
            Intent i = new Intent("LoadAllData");
            i.setClass(getApplicationContext(), CrowdSpottrService.class);
            startService(i);
            SharedPreferences.Editor e = mPrefs.edit();
            e.putBoolean("loggedin_once", true);
            e.commit();
        }
        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Robolectric tests of the tab screens. TabBarActivity must build four tabs with the events group
 * current and start LoadAllData on its first start only. Each tab group must show its first child
 * activity, and the events group must offer a refresh menu item.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.facebook.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset(TestApp.GRAPH);
    }

    @Test
    public void tabBarShowsFourTabsAndLoadsOnce() throws Exception {
        TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();
        assertEquals(4, tabs.getTabHost().getTabWidget().getTabCount());
        Activity events = tabs.getCurrentActivity();
        assertTrue(events instanceof TabEventsActivity);
        assertTrue(((TabEventsActivity) events).getCurrentActivity() instanceof Events);
        // getNextStartedService removes the intent from the queue, so the null check below sees
        // only what the second build started.
        Intent started = shadowOf(TestApp.app()).getNextStartedService();
        assertEquals("LoadAllData", started.getAction());

        // A second tab bar in the same test must start no service at all.
        Robolectric.buildActivity(TabBarActivity.class).setup();
        assertEquals(null, shadowOf(TestApp.app()).getNextStartedService());
    }

    @Test
    public void groupsShowTheirFirstChildAndItsMenu() throws Exception {
        TabEventsActivity events = Robolectric.buildActivity(TabEventsActivity.class).setup().get();
        Menu menu = new RoboMenu(events);
        events.onCreateOptionsMenu(menu);
        assertEquals(events.getString(R.string.refresh), menu.getItem(0).getTitle());

        // The token makes the Facebook session valid, so the profile's Graph requests are answered
        // from the data file, where user 1 is "Me Myself".
        FacebookSingleton.getFacebook().setAccessToken("token");
        TabMyProfileActivity tab = Robolectric.buildActivity(TabMyProfileActivity.class).setup().get();
        final MyProfile me = (MyProfile) tab.getCurrentActivity();
        // The profile tab opens MyProfile with the id "me" and not a numeric user id.
        assertEquals("me", me.getIntent().getStringExtra("id"));
        // The profile name arrives from another thread, so waitFor idles the main looper until the
        // text view shows it.
        TestApp.waitFor("the profile", () -> PlacesTest.text(me.getWindow().getDecorView(),
                R.my_profile.user_name).equals("Me Myself"));
        assertTrue(Robolectric.buildActivity(Places.class).setup().get() != null);
    }
}

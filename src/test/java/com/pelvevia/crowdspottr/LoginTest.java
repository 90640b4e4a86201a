/*
 * Covers the Login screen and the full data load. A saved session skips straight to
 * TabBarActivity; the button signs in, saves the session and opens the tabs; a failed sign-in
 * leaves the screen in place with an error toast. Every test starts from TestApp.reset with the
 * shared graph. Later tests call TestApp.loadAll or start CrowdSpottrService actions directly,
 * then count table rows.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;
import com.facebook.android.R;
import com.pelvevia.crowdspottr.data.FacebookSession;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, and the first full load that the tab bar starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset(TestApp.GRAPH);
    }

    @Test
    public void savedSessionGoesStraightToTheTabs() {
        // Saves a session with a token before Login is created, so Login finds it, starts
        // TabBarActivity at once and finishes.
        Facebook saved = new Facebook("id");
        saved.setAccessToken("token");
        FacebookSession.save(saved, TestApp.app());
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(TabBarActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void buttonSignsInSavesTheSessionAndOpensTheTabs() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Without a saved session, nothing starts until the button is clicked. The click then
        // saves a restorable session and sets the facebook_login default preference.
        assertNull(shadowOf(login).getNextStartedActivity());
        login.findViewById(R.loginpage.login_button).performClick();
        assertTrue(FacebookSession.restore(new Facebook("id"), TestApp.app()));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(TestApp.app())
                .getBoolean("facebook_login", false));
        assertEquals(TabBarActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSignInShowsTheErrorAndStays() throws Exception {
        // Changing the graph's "me" entry makes sign-in fail, so the error toast shows, nothing is
        // started and Login does not finish.
        TestApp.reset(TestApp.GRAPH.replace("\"me\":\"1\"", "\"me\":\"99\""));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.loginpage.login_button).performClick();
        assertEquals(login.getString(R.string.facebook_login_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loadAllDataFillsTheTables() throws Exception {
        TestApp.loadAll();
        assertEquals(2, TestApp.count("friend"));
        // Only the check-ins of "me" and friends: Cat is no friend.
        assertEquals(1, TestApp.count("checkin"));
        assertEquals(2, TestApp.count("event"));
        // me: 11; Ann: 11, 12; Bob: 11.
        assertEquals(4, TestApp.count("event_friend"));
    }

    @Test
    public void withoutNetworkNothingIsFetched() throws Exception {
        // After TestApp.offline, each action is tried in turn. The toast is reset first so each
        // assert sees that action's own no_network toast, and no worker thread may be left
        // running. The friend table stays empty.
        TestApp.offline();
        for (String action : new String[] { "LoadAllData", "refresh_checkins", "refresh_events" }) {
            ShadowToast.reset();
            TestApp.app().startService(new Intent(action).setClass(TestApp.app(), CrowdSpottrService.class));
            TestApp.runStartedServices();
            assertEquals(TestApp.app().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
            assertFalse(action, CrowdSpottrUtils.isAnyThreadRunning());
        }
        assertEquals(0, TestApp.count("friend"));
    }
}

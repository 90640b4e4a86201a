/*
 * Robolectric tests of PreferenceActivity opened as a signed-in user. setUp loads all data, saves
 * the Facebook and Foursquare sessions, and sets loggedin_once and the facebook_login checkbox
 * before building the activity, so the screen starts signed in. The tests click preferences
 * through FoursquareTest.click and then check started intents, stored preferences, saved sessions
 * and table counts.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;
import com.pelvevia.crowdspottr.data.FacebookSession;
import com.pelvevia.crowdspottr.data.FourSquareSession;
import com.pelvevia.crowdspottr.foursquare.Foursquare;
import com.pelvevia.crowdspottr.utils.Utility;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private PreferenceActivity mSettings;

    @Before
    public void setUp() throws Exception {
        TestApp.reset(TestApp.GRAPH);
        TestApp.loadAll();
        // loadAll has already given the Facebook singleton the token "token", and saving it here
        // is what lets restore succeed later.
        FacebookSession.save(FacebookSingleton.getFacebook(), TestApp.app());
        // The token is set before save, because save stores the client's current token.
        FourSquareSingleton.getInstance().setAccessToken("tok");
        FourSquareSession.save(FourSquareSingleton.getInstance(), TestApp.app());
        TestApp.app().getSharedPreferences("login", 0).edit().putBoolean("loggedin_once", true).commit();
        PreferenceManager.getDefaultSharedPreferences(TestApp.app()).edit().putBoolean("facebook_login", true).commit();
        // The preferences are written before the activity is built, so the login checkbox starts
        // out checked.
        mSettings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
    }

    @Test
    public void linksOpenTheirAddressesAndShowPicturesIsStored() {
        Set<String> addresses = new HashSet<String>();
        // Each link must start an ACTION_VIEW intent; gathering the data strings in a set checks
        // that the five links open five different addresses.
        for (String link : new String[] { "about", "feedback", "facebook_page", "twitter", "website" }) {
            FoursquareTest.click(mSettings, link);
            Intent browse = shadowOf(mSettings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            addresses.add(browse.getDataString());
        }
        assertEquals(5, addresses.size());

        FoursquareTest.click(mSettings, "show_pictures");
        // The default true means this passes only if the click stored an explicit false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(TestApp.app()).getBoolean("show_pictures", true));
    }

    @Test
    public void confirmedLogoutClearsSessionsFlagsAndTables() {
        FoursquareTest.click(mSettings, "facebook_login");
        // Confirms the logout dialog; idling the main looper then runs the work the confirmation
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Restoring into new clients fails once both saved sessions are gone.
        assertFalse(FacebookSession.restore(new Facebook("id"), TestApp.app()));
        assertFalse(FourSquareSession.restore(new Foursquare("id", "secret", "uri"), TestApp.app()));
        assertFalse(TestApp.app().getSharedPreferences("login", 0).getBoolean("loggedin_once", true));
        for (String table : new String[] { "friend", "checkin", "event", "event_friend" }) {
            assertEquals(table, 0, TestApp.count(table));
        }
        // After logout, Login is the next activity started and the settings screen finishes.
        assertEquals(Login.class.getName(), shadowOf(mSettings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mSettings.isFinishing());
    }

    @Test
    public void logoutIsRefusedWhileARefreshRuns() {
        // The static flag acts as a running refresh; TestApp.reset clears it again before the next
        // test.
        Utility.setRefreshEventsThread(true);
        FoursquareTest.click(mSettings, "facebook_login");
        assertEquals("Please wait until refresh is over", ShadowToast.getTextOfLatestToast());
        // A refused logout leaves both the checkbox and the saved Facebook session as they were.
        assertTrue(((CheckBoxPreference) mSettings.findPreference("facebook_login")).isChecked());
        assertTrue(FacebookSession.restore(new Facebook("id"), TestApp.app()));
    }
}

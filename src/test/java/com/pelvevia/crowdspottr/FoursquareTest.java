/*
 * Checks connecting Foursquare from the settings, loading its check-ins through CrowdSpottrService
 * from a local FoursquareServer, showing them in the Places tab, and disconnecting. setUp writes
 * CHECKINS to a temporary file, starts a server that serves it, and points the static
 * Foursquare.API_URL at that server. tearDown stops the server and restores the saved URL; because
 * the field is static, leaving it changed would send later tests to a stopped server. Tests start
 * the load either through the login flow or by sending the load_foursquare_checkins intent
 * directly, then run the queued service and count rows.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.facebook.android.R;
import com.pelvevia.crowdspottr.data.FourSquareSession;
import com.pelvevia.crowdspottr.foursquare.Foursquare;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.FoursquareServer;

/** Connecting Foursquare in the settings, loading its check-ins from the stand-in server, showing them. */
@RunWith(RobolectricTestRunner.class)
public class FoursquareTest {

    /**
     * Holds two check-ins whose createdAt values rise, so 72 (New Comer at Cafe, checkinsCount 5)
     * is the newest. Tests edit this text with String.replace, so each replacement must match it
     * exactly.
     */
    private static final String CHECKINS = "{\"checkins\":["
            + "{\"id\":\"71\",\"createdAt\":1700000000,\"user\":{\"id\":\"81\",\"firstName\":\"Old\",\"lastName\":\"Timer\",\"photo\":\"file:none.png\"},"
            + "\"venue\":{\"name\":\"Pier\",\"location\":{\"lat\":37.8,\"lng\":-122.4},\"stats\":{\"checkinsCount\":1}}},"
            + "{\"id\":\"72\",\"createdAt\":1800000000,\"user\":{\"id\":\"82\",\"firstName\":\"New\",\"lastName\":\"Comer\",\"photo\":\"file:none.png\"},"
            + "\"venue\":{\"name\":\"Cafe\",\"location\":{\"lat\":37.7,\"lng\":-122.5},\"stats\":{\"checkinsCount\":5}}}]}";

    private FoursquareServer mServer;
    private File mData;
    /**
     * Captured before setUp changes the field, so tearDown can put the original back.
     */
    private String mApiUrl = Foursquare.API_URL;

    @Before
    public void setUp() throws Exception {
        TestApp.reset(TestApp.GRAPH);
        mData = File.createTempFile("foursquare", ".json");
        mData.deleteOnExit();
        Files.write(mData.toPath(), CHECKINS.getBytes());
        // A test that rewrites mData after start still has its change served;
        // aCheckinWithAMissingFieldIsSkippedAndTheOthersStored relies on this.
        mServer = new FoursquareServer(0, mData.getPath());
        mServer.start();
        Foursquare.API_URL = mServer.apiUrl();
    }

    @After
    public void tearDown() {
        mServer.stop();
        Foursquare.API_URL = mApiUrl;
    }

    /** A click on a preference, as its list row gives it. */
    static void click(PreferenceActivity settings, String key) {
        // Preference.performClick(PreferenceScreen) is not public, so ReflectionHelpers calls it
        // with the settings screen; this runs the same click handling a row tap would.
        Preference preference = settings.findPreference(key);
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView, or null if there is
     * none. The loop condition rechecks instanceof ViewGroup, so a view that is not a group falls
     * straight through to null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void connectLoadShowAndDisconnect() throws Exception {
        PreferenceActivity settings = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("foursquare_login");
        // The first click leaves the box unchecked and opens an auth dialog whose WebView asks for
        // response_type=token.
        click(settings, "foursquare_login");
        assertFalse(box.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView page = webView(dialog.getWindow().getDecorView());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("response_type=token"));

        // Simulates the redirect that carries access_token=tok in the fragment. Handling it checks
        // the box, closes the dialog, saves a session that restore can read, and sets show_hint to
        // false.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "crowdspottr://activity#access_token=tok");
        assertTrue(box.isChecked());
        assertFalse(dialog.isShowing());
        assertTrue(FourSquareSession.restore(new Foursquare("id", "secret", "crowdspottr://activity"), settings));
        assertFalse(settings.getSharedPreferences("login", 0).getBoolean("show_hint", true));
        // Connecting queues load_foursquare_checkins; running it stores both check-ins, with New
        // Comer the latest by checkin_time.
        Intent load = shadowOf(TestApp.app()).peekNextStartedService();
        assertEquals("load_foursquare_checkins", load.getAction());
        TestApp.runStartedServices();
        assertEquals("New Comer", TestApp.first("select name from foursquare_checkin order by checkin_time desc"));
        assertEquals(2, TestApp.count("foursquare_checkin"));

        // With a session, a new Places tab shows the Foursquare button. Clicking it switches the
        // list to Foursquare rows, newest first, so row 0 is New Comer at Cafe.
        TabPlacesActivity tab = Robolectric.buildActivity(TabPlacesActivity.class).setup().get();
        Checkins checkins = (Checkins) tab.getCurrentActivity();
        View foursquare = checkins.findViewById(R.checkins.foursquare_checkins);
        assertEquals(View.VISIBLE, foursquare.getVisibility());
        foursquare.performClick();
        ListView list = checkins.getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(" New Comer", PlacesTest.text(row, R.checkin_list.friend_name));
        assertEquals(" Cafe", PlacesTest.text(row, R.checkin_list.place_name));
        // Opening the row shows PlacesDetails in the same tab, with the user's name in place_name
        // and the venue's checkinsCount of 5.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        final PlacesDetails details = (PlacesDetails) tab.getCurrentActivity();
        TestApp.waitFor("the details", () -> details.findViewById(R.places_details.place_checkins_count)
                .getVisibility() == View.VISIBLE);
        assertEquals("New Comer", PlacesTest.text(details.getWindow().getDecorView(), R.places_details.place_name));
        assertEquals(" 5 people checked in", PlacesTest.text(details.getWindow().getDecorView(),
                R.places_details.place_checkins_count));

        // Clicking the checked box again disconnects: the singleton session becomes invalid and
        // nothing is left to restore.
        click(settings, "foursquare_login");
        assertFalse(FourSquareSingleton.getInstance().isSessionValid());
        assertFalse(FourSquareSession.restore(new Foursquare("id", "secret", "crowdspottr://activity"), settings));
    }

    @Test
    public void withoutATokenTheServerRefusesAndTheRowsStay() throws Exception {
        // The first run with a token stores 2 rows. The second run, with no token, is refused, and
        // the stored rows must survive it rather than be cleared.
        FourSquareSingleton.getInstance().setAccessToken("tok");
        TestApp.app().startService(new Intent("load_foursquare_checkins").setClass(TestApp.app(), CrowdSpottrService.class));
        TestApp.runStartedServices();
        FourSquareSingleton.getInstance().setAccessToken(null);
        TestApp.app().startService(new Intent("load_foursquare_checkins").setClass(TestApp.app(), CrowdSpottrService.class));
        TestApp.runStartedServices();
        assertEquals(2, TestApp.count("foursquare_checkin"));
    }

    @Test
    public void aCheckinWithAMissingFieldIsSkippedAndTheOthersStored() throws Exception {
        // Dropping New Comer's lastName makes that check-in incomplete. Only Old Timer is stored,
        // so one bad entry does not stop the others from being saved.
        Files.write(mData.toPath(), CHECKINS.replace(",\"lastName\":\"Comer\"", "").getBytes());
        FourSquareSingleton.getInstance().setAccessToken("tok");
        TestApp.app().startService(new Intent("load_foursquare_checkins").setClass(TestApp.app(), CrowdSpottrService.class));
        TestApp.runStartedServices();
        assertEquals(1, TestApp.count("foursquare_checkin"));
        assertEquals("Old Timer", TestApp.first("select name from foursquare_checkin"));
    }
}

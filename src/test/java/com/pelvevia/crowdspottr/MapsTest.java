/*
 * Opens the map from the Places tab and checks its overlays and buttons. setUp loads the shared
 * graph and inserts one Foursquare check-in directly, so both kinds of data exist. openMap builds
 * a fresh tab for each call and waits for the map's loader thread. Facebook pins always appear;
 * the Foursquare overlay is added only once FourSquareSingleton holds a token.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.android.R;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.pelvevia.crowdspottr.ui.CrowdSpottrMapOverLay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map of both kinds of check-ins, opened from the Places tab. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {


    @Before
    public void setUp() throws Exception {
        TestApp.reset(TestApp.GRAPH);
        TestApp.loadAll();
        new com.pelvevia.crowdspottr.data.DatabaseHelper(TestApp.app()).getWritableDatabase().execSQL(
                "insert into foursquare_checkin (checkin_id, user_id, name, photo, place, latitude, longitude,"
                        + " stats, checkin_time) values (71, 81, 'Old Timer', 'file:none.png', 'Pier', '37.8', '-122.4', 1, 1700000000)");
    }

    /** Opens the map from a new Places tab and waits for its loader to finish. */
    private static Maps openMap() throws Exception {
        TabPlacesActivity tab = Robolectric.buildActivity(TabPlacesActivity.class).setup().get();
        tab.getCurrentActivity().findViewById(R.checkins.map).performClick();
        Maps map = (Maps) tab.getCurrentActivity();
        // The map loads on a thread whose class name ends in Maps$Loader. Joining each such
        // thread, for up to 10 seconds each, and then idling the main looper lets the loader's
        // posted results reach the MapView before its overlays are read.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().endsWith("Maps$Loader")) {
                t.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void facebookPinsAlwaysAndFoursquarePinsOnlyWithASession() throws Exception {
        MapView view = (MapView) openMap().findViewById(R.map.mapview);
        assertEquals(1, view.getOverlays().size());
        CrowdSpottrMapOverLay facebook = (CrowdSpottrMapOverLay) view.getOverlays().get(0);
        assertEquals(1, facebook.size());
        OverlayItem pin = facebook.getItem(0);
        assertEquals("Ann", pin.getTitle());
        assertEquals("Hall", pin.getSnippet());
        // getLatitudeE6 is degrees times 1,000,000, so 47600000 is 47.6 degrees and -122300000 is
        // -122.3.
        assertEquals(47600000, pin.getPoint().getLatitudeE6());
        assertEquals(-122300000, pin.getPoint().getLongitudeE6());

        // With a token set, a newly opened map has a second overlay at index 1, holding the
        // Foursquare pin at Pier.
        FourSquareSingleton.getInstance().setAccessToken("tok");
        view = (MapView) openMap().findViewById(R.map.mapview);
        assertEquals(2, view.getOverlays().size());
        assertEquals("Pier", ((CrowdSpottrMapOverLay) view.getOverlays().get(1)).getItem(0).getSnippet());
    }

    @Test
    public void buttonsOpenFacebookAndFoursquareCheckins() throws Exception {
        FourSquareSingleton.getInstance().setAccessToken("tok");
        // The map's parent is its tab group. The checkins button opens Checkins in mode 0. After
        // returning to the map, the Foursquare button opens Checkins in mode 1.
        TabGroupActivity tab = (TabGroupActivity) openMap().getParent();
        tab.getCurrentActivity().findViewById(R.map.checkins).performClick();
        assertEquals(0, ((Checkins) tab.getCurrentActivity()).mMode);
        tab.getCurrentActivity().findViewById(R.checkins.map).performClick();
        tab.getCurrentActivity().findViewById(R.map.foursquare_checkins).performClick();
        assertEquals(1, ((Checkins) tab.getCurrentActivity()).mMode);
    }
}

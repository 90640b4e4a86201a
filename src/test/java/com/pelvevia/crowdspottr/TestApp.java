/*
 * Helpers shared by the Robolectric tests. reset writes a Graph data file, publishes its path in
 * the system property facebook.graph, and clears the static tokens and busy flags, so each test
 * must call it first. loadAll signs in and starts LoadAllData. runStartedServices then drains the
 * started-service queue, running each intent in CrowdSpottrService and polling with waitFor until
 * the service broadcasts stop_animation. count and first read the app's database directly.
 */
package com.pelvevia.crowdspottr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.pelvevia.crowdspottr.data.DatabaseHelper;
import com.pelvevia.crowdspottr.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a Graph data file of their own, clean singletons, waiting for threads. */
public final class TestApp {

    /** A small Graph: "me" (1) with friends Ann (2) and Bob (3); Cat (4) is nobody's friend. */
    public static final String GRAPH = "{\"me\":\"1\",\"users\":["
            + "{\"id\":\"1\",\"name\":\"Me Myself\",\"gender\":\"male\",\"picture\":\"file:none.png\",\"friends\":[\"2\",\"3\"]},"
            + "{\"id\":\"2\",\"name\":\"Ann\",\"gender\":\"female\",\"friends\":[\"1\"]},"
            + "{\"id\":\"3\",\"name\":\"Bob\",\"gender\":\"male\",\"friends\":[\"1\"]},"
            + "{\"id\":\"4\",\"name\":\"Cat\",\"gender\":\"female\",\"friends\":[]}],"
            + "\"events\":["
            + "{\"id\":\"11\",\"name\":\"Gig\",\"description\":\"Loud\",\"location\":\"Hall\",\"start_time\":\"2027-01-10T20:00:00\",\"end_time\":\"2027-01-10T23:00:00\","
            + "\"rsvp\":{\"2\":\"attending\",\"3\":\"attending\",\"1\":\"unsure\"},\"feed\":[{\"from\":\"2\",\"message\":\"Yes!\"},{\"from\":\"3\",\"message\":\"Sure\"}]},"
            + "{\"id\":\"12\",\"name\":\"Brunch\",\"location\":\"Cafe\",\"start_time\":\"2027-01-05T11:00:00\",\"end_time\":\"2027-01-05T13:00:00\","
            + "\"rsvp\":{\"2\":\"attending\"}}],"
            + "\"places\":[{\"id\":\"21\",\"name\":\"Hall\",\"latitude\":47.6,\"longitude\":-122.3,\"checkins\":7}],"
            + "\"checkins\":[{\"id\":\"31\",\"from\":\"2\",\"place\":\"21\",\"created_time\":\"2026-12-01T18:30:00+0000\",\"likes\":[\"1\",\"3\"]},"
            + "{\"id\":\"32\",\"from\":\"4\",\"place\":\"21\",\"created_time\":\"2026-12-02T18:30:00+0000\"}]}";

    /**
     * The class has only static helpers and is never instantiated.
     */
    private TestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the Facebook stand-in at a fresh copy of the data and clears the app's singletons. */
    public static File reset(String graph) throws IOException {
        // Each call writes a new temporary file, so a test that rewrites its file, as RulesTest
        // does, cannot affect another test; deleteOnExit removes the file when the JVM ends.
        File file = File.createTempFile("graph", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), graph.getBytes(StandardCharsets.UTF_8));
        // Facebook requests made after this point read the path published here.
        System.setProperty("facebook.graph", file.getPath());
        // With a null token isSessionValid is false, so Graph requests are refused until loadAll
        // or a test sets a token again.
        FacebookSingleton.getFacebook().setAccessToken(null);
        FacebookSingleton.getFacebook().setAccessExpires(0);
        FourSquareSingleton.getInstance().setAccessToken(null);
        // These flags are static and outlive a test within the same JVM; a flag left set would
        // make later tests refuse logout or skip refreshes.
        Utility.setLoadAllDataThread(false);
        Utility.setRefreshEventsThread(false);
        Utility.setRefreshCheckinsThread(false);
        Utility.setRefreshFoursquareCheckinsThread(false);
        Utility.setRefreshFriendsList(false);
        return file;
    }

    /** Rows in one of the app's tables. */
    public static int count(String table) {
        // The table name is joined into the SQL as given; count(*) always returns one row, so
        // parseInt always gets a number.
        return Integer.parseInt(first("select count(*) from " + table));
    }

    /** The first column of the first row the query gives, or null. */
    public static String first(String sql, String... args) {
        // Each call opens and closes its own database handle.
        SQLiteDatabase db = new DatabaseHelper(app()).getReadableDatabase();
        Cursor c = db.rawQuery(sql, args);
        // null only when the query returns no rows.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    public static void offline() {
        // Makes Robolectric's ConnectivityManager report the default network as inactive to any
        // code that checks it.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds; fail throws an AssertionError, which is what ends the loop on
        // timeout.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs whatever other threads posted to the main looper, since the
            // condition may depend on it.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                // What the other thread posted before the condition came true runs too.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Sleeping 20 ms between checks lets the other threads make progress.
            Thread.sleep(20);
        }
    }

    /** Signs in and runs the full load, as the first start of the tab bar does. */
    public static void loadAll() throws Exception {
        // expires is still 0 from reset, and isSessionValid treats 0 as never expiring, so the
        // token stays valid for the whole test.
        FacebookSingleton.getFacebook().setAccessToken("token");
        app().startService(new Intent("LoadAllData").setClass(app(), CrowdSpottrService.class));
        runStartedServices();
    }

    /** Runs the services that were started, as Android would, until they broadcast stop_animation. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        // The loop also picks up any services that an earlier service started, until the queue is
        // empty.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Clearing the broadcasts first keeps a stop_animation from an earlier service from
            // ending this wait early.
            shadowOf(app()).clearBroadcastIntents();
            // The service is created and its start command runs with flags 0 and start id 1, much
            // as Android delivers a first start.
            Robolectric.buildService(CrowdSpottrService.class, intent).create().startCommand(0, 1);
            // The action doubles as the name in the timeout message, for example "timed out
            // waiting for LoadAllData".
            waitFor(intent.getAction(), new Callable<Boolean>() {
                public Boolean call() {
                    // Read by index: the service's thread may be adding to the list.
                    List<Intent> sent = shadowOf(app()).getBroadcastIntents();
                    for (int i = 0; i < sent.size(); i++) {
                        if (sent.get(i) != null && "stop_animation".equals(sent.get(i).getAction())) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }
}

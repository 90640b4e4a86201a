/*
 * Creates and versions the SQLite file behind CrowdSpottrProvider. SQLiteOpenHelper calls onCreate
 * when the file does not exist and onUpgrade when the stored schema version is lower than
 * DATABASE_VERSION. The upgrade drops every table and index and rebuilds the schema, so stored
 * data does not survive a version change.
 */
package com.pelvevia.crowdspottr.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelvevia.crowdspottr.FacebookSingleton;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which wipes all tables.
     */
    private static final int DATABASE_VERSION = 35;
    private static final String DATABASE_NAME = "CrowdSpottrDatabase.db";
    private static String DEBUG_TAG = DatabaseHelper.class.getSimpleName();

    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create the friend_table first
        db.execSQL("CREATE TABLE friend (_id INTEGER PRIMARY KEY, name TEXT(255) NOT NULL);");
        db.execSQL("CREATE TABLE checkin (checkin_id INTEGER PRIMARY KEY, fid TEXT(255) NOT NULL, friend_name TEXT(255) NOT NULL, place_name TEXT(255) NOT NULL," +
                " latitude REAL NOT NULL, longitude REAL NOT NULL,time DATE NOT NULL);");
        // start_time and end_time default to CURRENT_DATE, a YYYY-MM-DD text that the provider's
        // strftime and date() calls can parse.
        db.execSQL("CREATE TABLE event(id INTEGER PRIMARY KEY, name TEXT(255) NOT NULL, start_time DATE NOT NULL DEFAULT CURRENT_DATE, end_time DATE NOT NULL" +
                " DEFAULT CURRENT_DATE, location TEXT(255) );");
        db.execSQL("CREATE TABLE bookmarks(_id INTEGER PRIMARY KEY,name TEXT(255) NOT NULL, start_time TEXT(255) NOT NULL, end_time TEXT(255) NOT NULL);");
        // friend_id has INTEGER affinity, yet the provider compares it with the text 'me'; SQLite
        // keeps non-numeric text as TEXT in such a column, so that comparison still works. There
        // is no key, so repeated inserts of the same pair are all kept.
        db.execSQL("CREATE TABLE event_friend(event_id INTEGER NOT NULL,friend_id INTEGER NOT NULL,rsvp_status TEXT(255) );");
        db.execSQL("CREATE TABLE foursquare_checkin (_id INTEGER PRIMARY KEY AUTOINCREMENT, checkin_id INTEGER NOT NULL," +
                "user_id INTEGER NOT NULL, name TEXT(255) NOT NULL, photo TEXT(255) NOT NULL, place TEXT(255), latitude TEXT(255), longitude TEXT(255), stats INTEGER, checkin_time INTEGER NOT NULL);");
        db.execSQL("CREATE INDEX event_fid ON event_friend (friend_id)");
        db.execSQL("CREATE INDEX event_eid ON event_friend (event_id)");
        db.execSQL("CREATE INDEX checkin_fid ON checkin (fid)");
        if (FacebookSingleton.DEBUG) {
            Log.d(DEBUG_TAG, " Tables created");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No foreign keys are declared, so the drop order is free; dropping a table also drops its
        // indexes, so the later DROP INDEX IF EXISTS lines find nothing and succeed anyway.
        db.execSQL("DROP TABLE IF EXISTS friend");
        db.execSQL("DROP TABLE IF EXISTS checkin");
        db.execSQL("DROP TABLE IF EXISTS event_friend");
        db.execSQL("DROP TABLE IF EXISTS event");
        db.execSQL("DROP TABLE IF EXISTS foursquare_checkin");
        db.execSQL("DROP TABLE IF EXISTS bookmarks");
        db.execSQL("DROP INDEX IF EXISTS event_eid");
        db.execSQL("DROP INDEX IF EXISTS event_fid");
        db.execSQL("DROP INDEX IF EXISTS checkin_fid");
        onCreate(db);
        if(FacebookSingleton.DEBUG){
            Log.d(DEBUG_TAG, " Database updated");
        }
    }
}

/*
 * Exposes the app's SQLite data to the rest of the app through content URIs under one authority. A
 * static UriMatcher turns each URI path into an int code, and query, insert and delete switch on
 * that code. Each code picks either a plain table or a fixed SQL join over event and event_friend
 * that acts as a read-only virtual table. All database access goes through the DatabaseHelper
 * built in onCreate, which the framework runs before any other provider call. Inserts notify the
 * new row's URI and the virtual-table URIs whose results depend on it, so cursors registered
 * through setNotificationUri reload.
 */
package com.pelvevia.crowdspottr.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

public class CrowdSpottrProvider extends ContentProvider {

    /**
     * Every content URI below and every UriMatcher entry is built from this string, so it must
     * equal the authority the provider is registered under in the manifest.
     */
    public static final String AUTHORITY = "com.pelvevia.crowdspottr.data.CrowdSpottrProvider";
    /**
     * URIs for result sets built by fixed SQL joins rather than stored tables; query can read
     * them, and insert passes them to notifyChange so their observers refresh.
     */
    public static final Uri CONTENT_URI_FRIENDS_POPULAR_VIRTUAL_TABLE = Uri.parse("content://"+AUTHORITY+"/popular_friends_events");
    public static final Uri CONTENT_URI_UPCOMING_EVENTS_VIRTUAL_TABLE =  Uri.parse("content://"+AUTHORITY+"/upcoming_events");
    public static final Uri CONTENT_URI_TOPLIST_FRIENDS_VIRTUAL_TABLE = Uri.parse("content://"+AUTHORITY+"/top_friends_list");
    public static final Uri CONTENT_URI_CALENDAR_VIRTUAL_TABLE = Uri.parse("content://"+AUTHORITY+"/calendar");
    public static final Uri CONTENT_URI_CANLENDAR_LIST_VIRTUAL_TABLE = Uri.parse("content://"+AUTHORITY+"/calendar_list");
    public static final Uri CONTENT_URI_RSVP_LIST_VIRTUAL_TABLE = Uri.parse("content://"+AUTHORITY+"/rsvp_list");

    /**
     * Codes returned by mUriMatcher.match and switched on in query, insert and delete; each must
     * be distinct and none may equal UriMatcher.NO_MATCH (-1), or the switch cases would collide.
     */
    private static final int FRIENDS_URI_MATCH_CODE=1;
    private static final int CHECKIN_URI_MATCH_CODE=2;
    private static final int POPULAR_EVENTS_BY_FRIENDS=3;
    private static final int UPCOMING_EVENTS=4;
    private static final int TOP_LIST_FRIENDS_CODE=5;
    private static final int CALENDAR_DATA=6;
    private static final int CALENDAR_LIST=7;
    private static final int RSVP_LIST=8;
    private static final int FOURSQUARE=9;
    private static final int BOOKMARKS=10;
    private static final int EVENTS_CODE=11;
    private static final int EVENT_FRIEND_CODE=12;
    private static final int CHECKIN=13;

    /**
     * Path segments for the virtual tables; each must equal the last segment of the matching
     * CONTENT_URI above, or match() returns NO_MATCH for that URI.
     */
    private static final String FRIENDS_POPULAR_TABLE_VIRTUAL = "popular_friends_events";
    private static final String UPCOMING_EVENTS_TABLE_VIRTUAL = "upcoming_events";
    private static final String TOP_FRIENDS_LIST = "top_friends_list";
    private static final String CALENDAR_DATA_TABLE = "calendar";
    private static final String CALENDAR_LIST_TABLE = "calendar_list";
    private static final String RSVP_LIST_TABLE = "rsvp_list";


    /**
     * Real table names created in DatabaseHelper.onCreate; delete, insert and the table-based
     * query cases pass them straight to SQLiteDatabase.
     */
    public static final String FRIEND_TABLE_NAME = "friend";
    public static final String CHECKIN_TABLE_NAME = "checkin";
    public static final String FOURSQUARE_CHECKIN = "foursquare_checkin";
    public static final String BOOKMARKS_TABLE_NAME = "bookmarks";
    public static final String EVENT_TABLE_NAME = "event";
    public static final String EVENT_FRIEND_TABLE_NAME = "event_friend";

    /**
     * Names of the indexes DatabaseHelper creates on event_friend(friend_id),
     * event_friend(event_id) and checkin(fid), the columns the joins and lookups below use.
     */
    public static final String EVENT_INDEX_ON_FRIEND_ID = "event_fid";
    public static final String EVENT_INDEX_ON_EVENTS = "event_eid";
    public static final String CHECKIN_INDEX = "checkin_fid";

    private static final String DEBUG_TAG = CrowdSpottrProvider.class.getSimpleName();

    public static final String USER_INFORMATION_TABLE = "user_information";

    /**
     * Set in onCreate and shared by every operation; SQLiteOpenHelper opens or creates the
     * database file only on the first getReadableDatabase or getWritableDatabase call.
     */
    private DatabaseHelper mDatabaseHelper;



    /**
     * Counts, per event, its event_friend rows whose friend_id is not 'me', and orders by that
     * count descending; an event linked to 'me' and two other friends gets friends = 2. An event
     * whose only row is 'me' drops out entirely, because the where clause runs before grouping.
     * strftime splits start_time into HH:MM time, two-digit day and two-digit month columns.
     */
    private static String popularEventsByFriends = "select e.id as _id, e.name as name, e.location as location, strftime('%H:%M',start_time) as time, " +
            "strftime('%d', start_time) as date, strftime('%m', start_time) as month, count(*) as friends from "+EVENT_TABLE_NAME+" e join "+
            EVENT_FRIEND_TABLE_NAME+" ef on ef.event_id = e.id where ef.friend_id<>'me' group by e.id order by friends desc;";

    /**
     * Same columns and counting as popularEventsByFriends, but ordered by start_time ascending;
     * that order is chronological only while start_time holds sortable text such as the YYYY-MM-DD
     * form strftime reads.
     */
    private static String upcomingEvents = "select e.id as _id, e.name as name, e.location as location, strftime('%H:%M',start_time) as time, " +
            "strftime('%d', start_time) as date, strftime('%m', start_time) as month, count(*) as friends " +
            "from "+EVENT_TABLE_NAME+" e join "+EVENT_FRIEND_TABLE_NAME+" ef on ef.event_id = e.id where ef.friend_id<>'me' group by e.id order by start_time asc;";

    /**
     * Reads every checkin row with no where clause, splitting time into the same time, date and
     * month columns as the event queries.
     */
    private static String checkin = "select checkin_id as _id, fid, friend_name, place_name, strftime('%H:%M', time) as time, " +
            "strftime('%d', time) as date, strftime('%m', time) as month, latitude, longitude from checkin";
    // Also, Alias checkin_id as _id because CursorAdapter framework requires the Id to be specifically named '_id'

    private static String friends_list = "select * from " +  FRIEND_TABLE_NAME + " order by name";

    /**
     * The string ends inside an open quoted literal, so it can run only after a caller appends a
     * friend id and a closing quote; query does not use it.
     */
    public static String my_profile_events_list = "select e.id as _id ,e.name as name, e.start_time from event e join " +
            "event_friend ef on ef.event_id=e.id where ef.friend_id='";

    /**
     * Joins friend._id to event_friend.friend_id and counts the matches per friend, largest first;
     * a friend with three event_friend rows gets events_count = 3, and friends with no rows are
     * absent because this is an inner join.
     */
    private static String top_list_friends_query = "select f._id as _id, f.name as name, count(*) as events_count from friend f join event_friend e " +
            "on e.friend_id=f._id group by f._id order by events_count desc;";
   
    /**
     * One row per event linked to 'me', with year, month and day split out; it has no _id column,
     * so it cannot back a CursorAdapter, which needs one.
     */
    private static String calendar_query = "select e.name as name, strftime('%Y', e.start_time) as year, strftime('%m', e.start_time) as month, strftime" +
            "('%d', e.start_time) as day, ef.rsvp_status from event e join event_friend ef on e.id=ef.event_id where ef.friend_id='me';";

    /**
     * The single ? is bound from query's selectionArgs, so callers pass exactly one value,
     * compared with start_date as SQLite's date() produces it, a YYYY-MM-DD string.
     */
    private static String calendar_list_query = "select e.id as _id, e.name as name, date(e.start_time) as start_date, ef.rsvp_status as status from " +
            "event e join event_friend ef on e.id=ef.event_id " +
            "where ef.friend_id='me' and start_date=?;";
    /**
     * Same shape as calendar_list_query but filters on the aliased rsvp status; the one ? takes
     * text as stored in event_friend.rsvp_status.
     */
    private static String rsvp_list_query = "select e.id as _id, e.name as name, date(e.start_time) as start_date, ef.rsvp_status as status from " +
            "event e join event_friend ef on e.id=ef.event_id " +
            "where ef.friend_id='me' and status=?;";

    /**
     * Column names and URI callers use for the friend table; FRIENDS_ID is the same _id column
     * BaseColumns declares.
     */
    public static final class Friend implements BaseColumns {
        public static final String FRIENDS_ID = "_id";
        public static final String FRIENDS_NAME = "name";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FRIEND_TABLE_NAME);
    }

    /**
     * Columns of the checkin table; its key is checkin_id, which the checkin query aliases to _id.
     */
    public static final class Checkin implements BaseColumns{
        public static final String CHECKIN_ID = "checkin_id";
        public static final String CHECKIN_FID = "fid";
        public static final String CHECKIN_FRIEND_NAME = "friend_name";
        public static final String CHECKIN_PLACE_NAME = "place_name";
        public static final String CHECKIN_LOCATION_LONGITUDE = "longitude";
        public static final String CHECKIN_LOCATION_LATITUDE = "latitude";
        public static final String CHECKIN_TIME = "time";
        public static final String CHECKIN_PLACE_PHOTO = "photo";
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY + "/" + CHECKIN_TABLE_NAME);
    }

    public static final class Places implements BaseColumns{
        public static final String _ID = "place_id";
        public static final String NAME = "place_name";
        public static final String CATEGORY = "place_category";
        public static final String LIKES = "likes";
        public static final String PLACE_LONGITUDE = "place_longitude";
        public static final String PLACE_LATITUDE = "place_latitude";
        public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/places");
    }

    /**
     * _ID here hides BaseColumns._ID with id, the event table's real key; CONTENT_URI ends in
     * events, the path registered for EVENTS_CODE.
     */
    public static final class Event implements BaseColumns{
        public static final String _ID = "id";
        public static final String NAME = "name";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String LOCATION = "location";
        public static final String EVENT_PICTURE = "event_picture";
        public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/" + EVENT_TABLE_NAME + "s");
    }

    public static final class Bookmarks implements BaseColumns{
        public static final String _ID = "_id";
        public static final String NAME = "name";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/" + BOOKMARKS_TABLE_NAME);
    }

    /**
     * Link table between events and friends, one row per friend per event with that friend's
     * rsvp_status; the queries above treat the friend_id value 'me' specially.
     */
    public static final class EventFriends implements BaseColumns{
        public static final String EVENT_ID = "event_id";
        public static final String FRIEND_ID = "friend_id";
        public static final String RSVP_STATUS = "rsvp_status";
        public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/event_friends");
    }

    /**
     * _id is the autoincrement key and checkin_id a separate required value; latitude and
     * longitude are TEXT here, unlike the REAL columns in checkin.
     */
    public static final class FourSquareCheckin implements BaseColumns{
        public static final String CHECKIN_ID = "checkin_id";
        public static final String USER_NAME = "name";
        public static final String ID = "_id";
        public static final String USER_ID = "user_id";
        public static final String PHOTO = "photo";
        public static final String PLACE = "place";
        public static final String TIME = "checkin_time";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        public static final String STATS_TOTAL = "stats";
        public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/foursquare_checkin");
    }

    /**
     * Built once in the static block; match() returns the code for a URI whose authority and
     * single path segment were added, and NO_MATCH otherwise.
     */
    private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        mUriMatcher.addURI(AUTHORITY, FRIEND_TABLE_NAME, FRIENDS_URI_MATCH_CODE);
        mUriMatcher.addURI(AUTHORITY, CHECKIN_TABLE_NAME, CHECKIN_URI_MATCH_CODE);
        mUriMatcher.addURI(AUTHORITY, FRIENDS_POPULAR_TABLE_VIRTUAL, POPULAR_EVENTS_BY_FRIENDS);
        mUriMatcher.addURI(AUTHORITY, UPCOMING_EVENTS_TABLE_VIRTUAL, UPCOMING_EVENTS);
        mUriMatcher.addURI(AUTHORITY, TOP_FRIENDS_LIST, TOP_LIST_FRIENDS_CODE);
        mUriMatcher.addURI(AUTHORITY, CALENDAR_DATA_TABLE, CALENDAR_DATA);
        mUriMatcher.addURI( AUTHORITY, CALENDAR_LIST_TABLE, CALENDAR_LIST);
        mUriMatcher.addURI( AUTHORITY, RSVP_LIST_TABLE, RSVP_LIST);
        mUriMatcher.addURI(AUTHORITY, FOURSQUARE_CHECKIN, FOURSQUARE);
        mUriMatcher.addURI(AUTHORITY, BOOKMARKS_TABLE_NAME, BOOKMARKS);
        mUriMatcher.addURI(AUTHORITY, "events", EVENTS_CODE);
        mUriMatcher.addURI(AUTHORITY, "event_friends", EVENT_FRIEND_CODE);
        mUriMatcher.addURI(AUTHORITY, CHECKIN_TABLE_NAME, CHECKIN);

    }

    /**
     * Deletes from the table the URI names, passing the caller's selection unchanged, so a null
     * selection removes every row. Virtual-table and unknown URIs fall through and return 0.
     * notifyChange fires for the request URI in every case, even when nothing was deleted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs){
        SQLiteDatabase db;
        int rowsDeleted = 0;
        switch (mUriMatcher.match(uri)){
            case FRIENDS_URI_MATCH_CODE:
                db = mDatabaseHelper.getWritableDatabase();
                rowsDeleted = db.delete("friend", selection, selectionArgs);
                break;
            case BOOKMARKS:
                db = mDatabaseHelper.getWritableDatabase();
                rowsDeleted = db.delete(BOOKMARKS_TABLE_NAME, selection, selectionArgs );
                break;
            case FOURSQUARE:
                db = mDatabaseHelper.getWritableDatabase();
                rowsDeleted = db.delete(FOURSQUARE_CHECKIN, selection, selectionArgs);
                break;
            case EVENTS_CODE:
                db = mDatabaseHelper.getWritableDatabase();
                rowsDeleted = db.delete(EVENT_TABLE_NAME, selection, selectionArgs);
                break;
            case EVENT_FRIEND_CODE:
                db = mDatabaseHelper.getWritableDatabase();
                rowsDeleted = db.delete(EVENT_FRIEND_TABLE_NAME, selection, selectionArgs);
                break;
            case CHECKIN:
                db = mDatabaseHelper.getWritableDatabase();
                rowsDeleted = db.delete(CHECKIN_TABLE_NAME, selection, selectionArgs);
                break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Delegates to the framework default, which applies each operation in order through this
     * provider's insert, delete, update and query methods.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException{
        return super.applyBatch(operations);
    }

    /**
     * Opens the writable database before matching, inserts into the table for the URI and returns
     * that URI with the new row id appended, so row 7 in friend yields .../friend/7.
     * SQLiteDatabase.insert returns -1 on failure, so the > 0 checks send failures, like unmatched
     * URIs, to the final return null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
        switch (mUriMatcher.match(uri)) {
            case FRIENDS_URI_MATCH_CODE:
                // name is the nullColumnHack, so an empty ContentValues still forms a valid
                // INSERT; the NOT NULL constraint on name then rejects it and insert returns -1.
                long friendRow = db.insert("friend", "name", values);
                if (friendRow > 0) {
                    Uri insertedPersonUri = ContentUris.withAppendedId(Friend.CONTENT_URI, friendRow);
                    getContext().getContentResolver().notifyChange(insertedPersonUri, null);
                    // A new friend can change the top-list result, so observers of that virtual
                    // URI are told too.
                    getContext().getContentResolver().notifyChange(CONTENT_URI_TOPLIST_FRIENDS_VIRTUAL_TABLE, null);
                    return insertedPersonUri;
                }
                break;
            case CHECKIN_URI_MATCH_CODE:
                long checkinRow = db.insert(CHECKIN_TABLE_NAME, null, values);
                if(checkinRow>0){
                    Uri insertedCheckinUri = ContentUris.withAppendedId(Checkin.CONTENT_URI, checkinRow);
                    getContext().getContentResolver().notifyChange(insertedCheckinUri, null);
                    return insertedCheckinUri;
                }
                break;
            case FOURSQUARE:
                long foursquareCheckinRow = db.insert(FOURSQUARE_CHECKIN, null, values);
                if(foursquareCheckinRow > 0){
                    Uri insertedFoursquareCheckinUri = ContentUris.withAppendedId(FourSquareCheckin.CONTENT_URI,foursquareCheckinRow);
                    getContext().getContentResolver().notifyChange(insertedFoursquareCheckinUri, null);
                    return insertedFoursquareCheckinUri;
                }
                break;
            case BOOKMARKS:
                long bookmarkRow = db.insert(BOOKMARKS_TABLE_NAME, null, values);
                if(bookmarkRow > 0){
                    Uri insertedEventUri = ContentUris.withAppendedId(Bookmarks.CONTENT_URI, bookmarkRow);
                    getContext().getContentResolver().notifyChange(insertedEventUri, null);
                    return insertedEventUri;
                }
                break;
            case EVENTS_CODE:
                long eventRow = db.insert(EVENT_TABLE_NAME, null, values);
                if(eventRow > 0){
                    Uri insertedEventUri = ContentUris.withAppendedId(Event.CONTENT_URI, eventRow);
                    getContext().getContentResolver().notifyChange(insertedEventUri, null);
                    // Event rows feed both the upcoming and the popular joins, so both virtual
                    // URIs are notified.
                    getContext().getContentResolver().notifyChange(CONTENT_URI_UPCOMING_EVENTS_VIRTUAL_TABLE, null);
                    getContext().getContentResolver().notifyChange(CONTENT_URI_FRIENDS_POPULAR_VIRTUAL_TABLE, null);
                    return insertedEventUri;
                }
                break;
            case EVENT_FRIEND_CODE:
                long eventFriendRow = db.insert(EVENT_FRIEND_TABLE_NAME, null, values);
                if(eventFriendRow > 0){
                    Uri insertedEventFriendsUri = ContentUris.withAppendedId(EventFriends.CONTENT_URI, eventFriendRow);
                    getContext().getContentResolver().notifyChange(insertedEventFriendsUri, null);
                    // An event_friend row changes per-event and per-friend counts, so all three
                    // dependent virtual URIs are notified.
                    getContext().getContentResolver().notifyChange(CONTENT_URI_UPCOMING_EVENTS_VIRTUAL_TABLE, null);
                    getContext().getContentResolver().notifyChange(CONTENT_URI_FRIENDS_POPULAR_VIRTUAL_TABLE, null);
                    getContext().getContentResolver().notifyChange(CONTENT_URI_TOPLIST_FRIENDS_VIRTUAL_TABLE, null);
                    return insertedEventFriendsUri;
                }
                break;
            case CHECKIN:
                long checkinTableRow = db.insert(CHECKIN_TABLE_NAME, null, values);
                if(checkinTableRow > 0){
                    Uri insertedCheckinUri = ContentUris.withAppendedId(Checkin.CONTENT_URI, checkinTableRow);
                    getContext().getContentResolver().notifyChange(insertedCheckinUri, null);
                    return insertedCheckinUri;
                }
                break;
        }
        return null;
    }

    /**
     * Runs before any other provider call; it only constructs the helper, leaving opening the file
     * and any schema creation or upgrade to the first database access, and returns true to report
     * a successful load.
     */
    @Override
    public boolean onCreate() {
        // Create a Database helper that can serve as a central point for all the content provider operations
        mDatabaseHelper = new DatabaseHelper(this.getContext());
        return true;
    }

    /**
     * Virtual-table cases run fixed SQL and ignore projection, selection and sortOrder; table
     * cases pass selection and selectionArgs to SQLiteDatabase.query with all columns and default
     * order. Each cursor is registered against the request URI, so the notifyChange calls in
     * insert and delete make it reload.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        // To indicate something was wrong when no case matches in switch()
        Cursor c = null;

        switch (mUriMatcher.match(uri)) {
            case FRIENDS_URI_MATCH_CODE:
                c  = mDatabaseHelper.getReadableDatabase().rawQuery(friends_list, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            case CHECKIN_URI_MATCH_CODE:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(checkin, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            case POPULAR_EVENTS_BY_FRIENDS:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(popularEventsByFriends, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
            break;

            case UPCOMING_EVENTS:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(upcomingEvents, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            case TOP_LIST_FRIENDS_CODE:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(top_list_friends_query, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            case CALENDAR_DATA:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(calendar_query, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;

            case CALENDAR_LIST:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(calendar_list_query, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case RSVP_LIST:
                c = mDatabaseHelper.getReadableDatabase().rawQuery(rsvp_list_query, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case FOURSQUARE:
                c= mDatabaseHelper.getReadableDatabase().query(FOURSQUARE_CHECKIN, null, selection, selectionArgs,null, null, null );
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case BOOKMARKS:
                c= mDatabaseHelper.getReadableDatabase().query(BOOKMARKS_TABLE_NAME, null, selection, selectionArgs, null,null, null);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case EVENT_FRIEND_CODE:
                c = mDatabaseHelper.getReadableDatabase().query(EVENT_FRIEND_TABLE_NAME, null, selection, selectionArgs, null, null, null );
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            case CHECKIN:
                // Runs the fixed checkin query, so the selection string is not applied here.
                c = mDatabaseHelper.getReadableDatabase().rawQuery(checkin, selectionArgs);
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
        }
        // Stays null for any URI without a case above, the events path among them, so callers must
        // check for null.
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}

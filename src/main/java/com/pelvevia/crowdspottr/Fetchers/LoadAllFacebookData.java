/*
 * Runs as a background thread that copies Facebook data into local storage. One batch Graph
 * request fetches friends, likes, check-ins and nearby places, but only the friends and check-ins
 * responses are read. Friends replace the friend table inside one transaction and seed the ids
 * list. Check-ins replace all checkin rows through the content provider. loadEvents then fetches
 * events for each entry in ids, SEGMENT ids per request, so it depends on loadAllData filling ids
 * first. The Handler posts the no-network toast to the thread that built the instance.
 */
package com.pelvevia.crowdspottr.Fetchers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.pelvevia.crowdspottr.FacebookSingleton;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.data.DatabaseHelper;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.pelvevia.crowdspottr.utils.Utility;
import com.facebook.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoadAllFacebookData extends Thread {

	private Context mContext;
	private SQLiteDatabase db;
	private Handler mHandler;

	/**
	 * Holds "me" first, then friend ids in response order; loadEvents maps batch response j back
	 * to ids.get(i + j), so this order must be kept.
	 */
	private ArrayList<String> ids = new ArrayList<String>();

	/**
	 * The number of ids per events batch request; for example 20 ids give segments 0–8, 9–17 and
	 * 18–19, which is three requests.
	 */
	public static final int SEGMENT = 9;

	public LoadAllFacebookData( Context context ) {
		mContext = context;
		// The database is opened here and closed by loadAllData, in its finally block or at once
		// offline, so each instance can load only once.
		db = new DatabaseHelper( mContext ).getWritableDatabase();
		// The Handler binds to the constructing thread's Looper, so the toast posts run there;
		// building one on a thread without a Looper throws.
		mHandler = new Handler();
	}

	@Override
	public void run() {
		// Cleared after loading, which also ends after a caught failure or offline.
		Utility.setLoadAllDataThread( true );
		// Minimum priority keeps the network and database work from competing with the UI thread.
		this.setPriority( Thread.MIN_PRIORITY );
		loadAllData();
		Utility.setLoadAllDataThread( false );
		// Sent after the loading flag is cleared, so anything reacting to it sees loading as
		// finished.
		CrowdSpottrUtils.sendStopAnimationIntent( mContext );
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		db.close();
	}
	
	public void loadAllData(){
		// Stays null if the request or its parse fails, and loadCheckins then returns at once.
		JSONArray batchJSON = null;
		if( CrowdSpottrUtils.isNetworkConnected( mContext , false ) ){
			// Makes the DELETE and the inserts into friend one unit: if any step throws before
			// setTransactionSuccessful, endTransaction rolls back and the old friend rows stay.
			db.beginTransaction();
			
			try {
				// Only response 0 (friends) and response 2 (check-ins) are read; the likes and
				// places responses are fetched but ignored.
				String batch = "[" +
									"{\"method\":\"GET\",\"relative_url\":\"me/friends?fields=id,name,birthday\"}," +
									"{\"method\":\"GET\",\"relative_url\":\"me/likes?fields=id\"}," +
									"{\"method\":\"GET\",\"relative_url\":\"search?type=checkin\"}," +
									"{\"method\":\"GET\",\"relative_url\":\"search?fields=name,category,location,likes&type=place&center=37.76, 122.427&distance=1000\"}" + 
								"]";
		
				Bundle myParams = new Bundle();
				myParams.putString( "batch", batch );
				// The reply is a JSON array with one entry per request in request order, and each
				// entry's "body" is itself JSON text that must be parsed again.
				String batchData = FacebookSingleton.getFacebook().request( "/", myParams, "POST" );
		
				// A non-array reply throws ClassCastException, which the catch below handles.
				batchJSON = (JSONArray) new JSONTokener( batchData ).nextValue();
				
				// Cleared so the list holds only this run's ids; "me" comes first so the user's
				// own events are fetched too.
				ids.clear();
				ids.add( "me" );
				
				String jsonData = batchJSON.getJSONObject( 0 ).getString( "body" );
				JSONObject jsonObject = (JSONObject) new JSONTokener( jsonData ).nextValue();
				JSONArray jsonArray = jsonObject.getJSONArray( "data" );
				
				db.execSQL("DELETE FROM friend");
				
				for( int i = 0; i < jsonArray.length(); ++i ) {
					JSONObject listItem = jsonArray.getJSONObject( i );
					String fid = listItem.getString( "id" );
					// Only id and name are stored; the birthday field that was requested is not
					// saved.
					db.execSQL(	"INSERT INTO friend VALUES(?, ?)", new String[] { fid, listItem.getString("name") });
					ids.add( fid );
				}
				
				db.setTransactionSuccessful();
			} catch( MalformedURLException e ) {
				e.printStackTrace();
			} catch( IOException e ) {
				e.printStackTrace();
			} catch( JSONException e ){
				e.printStackTrace();
			} catch( ClassCastException e ){
				e.printStackTrace();
			} finally {
				// Commits only if setTransactionSuccessful was reached. The database is closed
				// before check-ins and events are loaded because those write through the content
				// resolver instead.
				db.endTransaction();
				db.close();
				// Runs from finally, so events are still loaded after a failure, using whatever
				// ids held by then.
				loadCheckins( batchJSON );
				loadEvents();
			}
		} else {
			mHandler.post( showToast );
			db.close();
		}
	}

	/**
	 * Reads the third batch response, deletes every checkin row, then inserts one row per item. A
	 * missing from, place or location throws JSONException, which ends the loop and keeps the rows
	 * inserted so far.
	 */
	private void loadCheckins( JSONArray json ) {
		if( json == null ) {
			return;
		}
		String body;
		try {
			body = json.getJSONObject( 2 ).getString( "body" );
			JSONObject jsonObject = (JSONObject) new JSONTokener( body ).nextValue();
			JSONArray jsonArray = jsonObject.getJSONArray( "data" );
	
			mContext.getContentResolver().delete( CrowdSpottrProvider.Checkin.CONTENT_URI, null, null);	

			for( int i = 0; i < jsonArray.length(); ++i ){
				JSONObject listItem = jsonArray.getJSONObject( i );
				JSONObject from = listItem.getJSONObject( "from" );
				JSONObject place = listItem.getJSONObject( "place" );
				JSONObject loc = place.getJSONObject( "location" );
				ContentValues val = new ContentValues();
				val.put( "checkin_id", listItem.getString( "id" ) );
				val.put( "fid", from.getString( "id" ) );
				val.put( "friend_name", from.getString( "name" ) );
				val.put( "place_name", place.getString( "name" ) );
				val.put( "latitude", loc.getString( "latitude" ) );
				val.put( "longitude", loc.getString( "longitude" ) );
				// Keeps the first 19 characters of created_time, the date and time to the second,
				// and drops any timezone suffix.
				val.put( "time", listItem.getString( "created_time" ).substring( 0, 19) );
				mContext.getContentResolver().insert( CrowdSpottrProvider.Checkin.CONTENT_URI, val );
			}
		} catch( JSONException e ) {
			e.printStackTrace();
		}
	}

	public void loadEvents() {
	    // Both bounds are in Unix seconds; until is 60*60*24*30 = 2,592,000 seconds (30 days)
	    // after since.
	    int since = (int) ( System.currentTimeMillis() / 1000 );
	    int until = since + 60 * 60 * 24 * 30;
	    
		try {
			// Events are requested in batches of SEGMENT ids per request
			for( int i = 0; i < ids.size(); i += SEGMENT ) {
				
				// Checked before each segment. On loss, the remaining segments are skipped and the
				// flag is still cleared in run().
				if( !CrowdSpottrUtils.isNetworkConnected( mContext, false ) ) {
					mHandler.post( showToast );
					break;
				}
				
				StringBuilder sb = new StringBuilder();
				
				// Clamps the segment end to the list size; with 20 ids and i = 18 this gives
				// min(27, 20) = 20.
				int toIndex = i + SEGMENT < ids.size() ? i + SEGMENT : ids.size();
				
				for( String id : ids.subList( i, toIndex ) ) {
					// The first entry opens the JSON array with "[" and later entries are
					// separated by ",".
					sb.append( sb.length() > 0 ? "," : "[" );
					sb.append( "{\"method\":\"GET\",\"relative_url\":\"" );			
					sb.append( id );
					sb.append( "/events?fields=name,start_time,end_time,location,owner,venue,rsvp_status&since=" + since + "&until=" + until + "\"}" );
				}
			
				sb.append( "]" );

				Bundle myParams = new Bundle();
				myParams.putString( "batch", sb.toString() );
	
				String batchData = FacebookSingleton.getFacebook().request( "", myParams, "POST" );
		
				JSONArray batchJSON = (JSONArray) new JSONTokener( batchData ).nextValue();
			
				// Any exception thrown here or in saveEvents exits the whole loop, so later
				// segments are not fetched.
				for( int j = 0; j < batchJSON.length(); ++j ) {
					String jsonData = batchJSON.getJSONObject( j ).getString( "body" );
					// Relies on the batch responses coming back in request order, so that response
					// j belongs to ids.get(i + j).
					saveEvents( jsonData, ids.get( i + j ) );
				}
			}
		} catch( FileNotFoundException e ) {   
			e.printStackTrace();
		} catch( MalformedURLException e ) {
			e.printStackTrace();	
		} catch( IOException e ) {
			e.printStackTrace();
		} catch( JSONException e ) {
			e.printStackTrace();
		} catch( ClassCastException e ) {
		}
	}
	
	/**
	 * Runs on the Handler's thread, because a Toast must be shown from a thread with a Looper.
	 */
	private final Runnable showToast = new Runnable() {
        public void run() {
            Toast.makeText( mContext, mContext.getResources().getString( R.string.no_network ), Toast.LENGTH_SHORT ).show();
        }
	};

    /**
     * Parses one batch response body and first deletes the event-friend links for this id. It then
     * inserts an Event row and an EventFriends link holding rsvp_status for each event.
     * JSONException propagates to loadEvents and stops the remaining segments.
     */
    protected void saveEvents( String jsonData, String id ) throws JSONException {
		JSONObject myJSONObject = (JSONObject) new JSONTokener( jsonData ).nextValue();
		JSONArray myJSONArray = myJSONObject.getJSONArray( "data" );
			
		mContext.getContentResolver().delete( CrowdSpottrProvider.EventFriends.CONTENT_URI , "friend_id=?", new String[]{ id });

		for( int i = 0; i < myJSONArray.length(); ++i ) {
			JSONObject listItem = myJSONArray.getJSONObject( i );

			ContentValues val = new ContentValues();
			val.put( "id", listItem.getString( "id" ) );
			val.put( "name", listItem.getString( "name" ) );
			// getString throws if start_time or rsvp_status is absent. An event without an end_time
			// ends when it starts, and location is optional.
			val.put( "start_time", listItem.getString( "start_time" ) );
			val.put( "end_time", listItem.optString( "end_time", listItem.getString( "start_time" ) ) );

			if( listItem.has( "location" ) ) {
				val.put( "location", listItem.getString( "location" ) );
			}

			mContext.getContentResolver().insert( CrowdSpottrProvider.Event.CONTENT_URI, val );

			ContentValues eventFriendVal = new ContentValues();
			eventFriendVal.put( "event_id", listItem.getString( "id" ) );
			eventFriendVal.put( "friend_id", id );
			eventFriendVal.put( "rsvp_status", listItem.getString( "rsvp_status" ) );
			mContext.getContentResolver().insert( CrowdSpottrProvider.EventFriends.CONTENT_URI, eventFriendVal );
		}
		Log.d( "EVENTS_REFRESH", myJSONArray.length() + " events loaded" );
    }
}

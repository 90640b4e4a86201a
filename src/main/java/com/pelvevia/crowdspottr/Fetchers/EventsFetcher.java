/*
 * Refreshes upcoming events for the user and each friend on a background thread. loadAllEvents
 * fetches the friend list and fills ids with "me" followed by each friend id. It then calls
 * loadEvents, which sends batched Graph requests of up to POOL_SIZE ids and passes each response
 * to saveEvents together with the id at the same position. saveEvents replaces that id's
 * event-friend links and inserts the event rows through the provider. The ids list is the state
 * these steps share, and run clears the refresh flag and sends the stop-animation intent once
 * loading returns.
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

public class EventsFetcher extends Thread
{
	private SQLiteDatabase db;
	private ArrayList<String> ids = new ArrayList<String>();
	private Context mContext;
	private Handler mHandler;
	private final Runnable showToast = new Runnable(){

        public void run() {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    };

	public EventsFetcher(Context context)
	{
		mContext = context;
		db = new DatabaseHelper(context).getWritableDatabase();
		// Bound to the constructing thread, which must have a Looper; the offline toast shows
		// there.
		mHandler = new Handler();
	}

	@Override
	public void run()
	{
		Utility.setRefreshEventsThread(true);
		loadAllEvents();
		// Events are stored through the provider, so this handle is released once loading ends.
		db.close();
		// Cleared on every path, offline and after a failed friends request too.
		Utility.setRefreshEventsThread(false);
		CrowdSpottrUtils.sendStopAnimationIntent(mContext);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		db.close();
	}

	private void loadAllEvents()
	{
		try
		{
			if(CrowdSpottrUtils.isNetworkConnected(mContext,false))
			{
				String batch = "[{\"method\":\"GET\",\"relative_url\":\"me/friends?fields=id,name,birthday\"},{\"method\":\"GET\",\"relative_url\":\"me/likes?fields=id\"}]";
				Bundle params = new Bundle();
				params.putString("batch", batch);
				String eventsResponse = FacebookSingleton.getFacebook().request("/", params, "POST");
				
				// The reply is an array with one element per batch request; element 0 carries the
				// friends list as JSON text in its "body".
				JSONArray arResponse = (JSONArray) new JSONTokener(eventsResponse).nextValue();
				ids.clear();
				// "me" goes first so the user's own events are fetched in the first batch; 20
				// friends give 21 ids.
				ids.add("me");
						
				String friendsResponse = arResponse.getJSONObject(0).getString("body");
				JSONObject json = (JSONObject) new JSONTokener(friendsResponse).nextValue();
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++)
				{
					JSONObject friend = data.getJSONObject(i);
					String id = friend.getString("id");
					ids.add(id);
				}
				
				// Any caught failure before this call skips event loading entirely.
				loadEvents();
			}else{
				mHandler.post(showToast);
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch(ClassCastException cce){
			
		}
	}

	/**
	 * Number of ids sent per batch request
	 */
	private static int POOL_SIZE = 9;

	public void loadEvents()
	{
		// Times are Unix seconds, and the window is 30 days: until is since plus 2,592,000.
		int since = (int) (System.currentTimeMillis() / 1000);
		int until = since + 60 * 60 * 24 * 30;

		try
		{
			// With 21 ids the batches cover indices 0 to 8, 9 to 17 and 18 to 20, which is nine,
			// nine and three requests.
			for (int i = 0; i < ids.size(); i += POOL_SIZE)
			{
				// Connectivity is checked before each batch. Losing it stops the remaining batches
				// but run() still clears the flag.
				if(!CrowdSpottrUtils.isNetworkConnected(mContext,false)){
					mHandler.post(showToast);
					break;
				}

				StringBuilder batch = new StringBuilder();
				int end;
				// end is capped at ids.size(), so the last batch takes the remainder.
				if (i + POOL_SIZE < ids.size())
				{
					end = i + POOL_SIZE;
				} else
				{
					end = ids.size();
				}
				for (String id : ids.subList(i, end))
				{
					// The first request opens the array with "[" and every later one is preceded
					// by ",", giving [{...},{...}] once the closing bracket below is added.
					batch.append(batch.length() > 0 ? "," : "[");
					batch.append("{" + "\"method\":\"GET\"," + "\"relative_url\":\"" + id + "/events?" + "fields=name,start_time,end_time,location,owner,venue,rsvp_status&" + "since="
							+ since + "&" + "until=" + until + "\"}");
				}
				batch.append("]");
				Bundle params = new Bundle();
				params.putString("batch", batch.toString());
				String response = FacebookSingleton.getFacebook().request("", params, "POST");
				JSONArray arResponse = (JSONArray) new JSONTokener(response).nextValue();
				for (int j = 0; j < arResponse.length(); j++)
				{
					String result = arResponse.getJSONObject(j).getString("body");
					// Response j belongs to ids.get(i + j) because the batch reply lists results
					// in request order.
					saveEvents(result, ids.get(i + j));
				}
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch(ClassCastException cce){
			
		}
		// A JSONException from saveEvents ends all remaining batches.
	}

	/**
	 * Takes one batch result body and the id it was requested for.
	 */
	protected void saveEvents(String data, String id) throws JSONException
	{
		JSONObject json = (JSONObject) new JSONTokener(data).nextValue();
		JSONArray events = json.getJSONArray("data");
		// Only this id's links are cleared before reinsertion, so an event it no longer lists
		// loses its link. Event rows are inserted without any prior delete.
		mContext.getContentResolver().delete(CrowdSpottrProvider.EventFriends.CONTENT_URI, "friend_id=?", new String[] { id });
		for (int i = 0; i < events.length(); i++)
		{
			JSONObject event = events.getJSONObject(i);
			// Main Event table insert values
			ContentValues values = new ContentValues();
			values.put("id", event.getString("id"));
			values.put("name", event.getString("name"));
			values.put("start_time", event.getString("start_time"));
			values.put("end_time", event.optString("end_time", event.getString("start_time")));
			// An event without an end_time ends when it starts, and location is optional. A
			// missing name, start_time or rsvp_status throws.
			if(event.has("location"))
				values.put("location", event.getString("location"));
			mContext.getContentResolver().insert(CrowdSpottrProvider.Event.CONTENT_URI, values);
			
			//EventFriendsMap table values
			ContentValues val =  new ContentValues();
			val.put("event_id", event.getString("id"));
			val.put("friend_id", id);
			val.put("rsvp_status", event.getString("rsvp_status"));
			
			// Each event gets one link row for each id that lists it, carrying that id's
			// rsvp_status.
			mContext.getContentResolver().insert(CrowdSpottrProvider.EventFriends.CONTENT_URI, val);
		}

		Log.d("EVENTS_REFRESH", events.length() + " events loaded");
	}
}

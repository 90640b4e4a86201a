/*
 * Downloads check-ins on a background thread with one Graph API batch request and replaces every
 * row behind the Checkin content URI with the parsed entries. run raises the refresh flag, loads,
 * then clears the flag and sends the stop-animation intent. Without a connection nothing is
 * fetched and a no-network toast is posted through the Handler made in the constructor.
 */
package com.pelvevia.crowdspottr.Fetchers;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.pelvevia.crowdspottr.FacebookSingleton;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.pelvevia.crowdspottr.utils.Utility;
import com.facebook.android.R;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckinFetcher extends Thread
{
	private Context mContext;
	private Handler mHandler;
	private final Runnable showToast = new Runnable(){

        public void run() {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    };

	public CheckinFetcher(Context context)
	{
		mContext = context;
		// A Handler built with no Looper argument binds to the constructing thread. The fetcher
		// must therefore be created on a thread with a Looper, and the toast is shown there rather
		// than on this thread.
		mHandler = new Handler();
	}
	
	@Override
	public void run()
	{
		Utility.setRefreshCheckinsThread(true);
		loadCheckins();
		// The flag is cleared and the stop broadcast sent whether or not data was stored, offline
		// too.
		Utility.setRefreshCheckinsThread(false);
		CrowdSpottrUtils.sendStopAnimationIntent(mContext);
	}
	
	private void loadCheckins()
	{
		String response = null;
		if(CrowdSpottrUtils.isNetworkConnected(mContext,false))
		{
			try
			{
				// A batch of one request yields a JSON array of one element whose "body" is itself
				// JSON text, hence the two parse steps below.
				String batch = "[{\"method\":\"GET\",\"relative_url\":\"search?type=checkin\"}]";
				Bundle params = new Bundle();
				params.putString("batch", batch);
				response = FacebookSingleton.getFacebook().request("/", params, "POST");
			} 
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			if (response != null)
			{
				JSONArray checkinsData = null;
				try
				{
					JSONArray arResponse = (JSONArray) new JSONTokener(response).nextValue();
					String checkinsResponse = arResponse.getJSONObject(0).getString("body");
					JSONObject json = (JSONObject) new JSONTokener(checkinsResponse).nextValue();
					checkinsData = json.getJSONArray("data");
					
				} 
				catch(ClassCastException cce){
					
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
				// Rows are deleted only once the data array has parsed, so a failed request or
				// parse keeps the previous check-ins.
				if (checkinsData != null)
				{
					mContext.getContentResolver().delete(CrowdSpottrProvider.Checkin.CONTENT_URI, null, null);
					for (int i = 0; i < checkinsData.length(); i++)
					{
						try
						{
							// Each entry has its own try, so one lacking from, place or location
							// is skipped and the rest are still inserted.
							JSONObject checkin = checkinsData.getJSONObject(i);
							JSONObject from = checkin.getJSONObject("from");
							JSONObject place = checkin.getJSONObject("place");
							JSONObject location = place.getJSONObject("location");
							
							ContentValues values = new ContentValues();
							
							values.put("checkin_id", checkin.getString("id"));
							values.put("fid", from.getString("id"));
							values.put("friend_name", from.getString("name"));
							values.put("place_name", place.getString("name"));
							values.put("latitude", location.getString("latitude"));
							values.put("longitude", location.getString("longitude"));
							// Keeps the first 19 characters, the yyyy-MM-ddTHH:mm:ss part, so a
							// trailing offset such as "+0000" is dropped; the value must be at
							// least 19 characters long.
							values.put("time", checkin.getString("created_time").substring(0, 19));
	
							mContext.getContentResolver().insert(CrowdSpottrProvider.Checkin.CONTENT_URI, values);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}else{
			mHandler.post(showToast);
		}
	}
}

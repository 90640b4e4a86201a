/*
 * Fetches the 20 most recent Foursquare check-ins on a background thread and replaces every row
 * behind the FourSquareCheckin content URI with them. Once the response parses, it calls
 * CrowdSpottrUtils.refreshedFoursquareCheckins. It then clears the refresh flag and sends the
 * stop-animation intent, also after the I/O and JSON handlers. Unlike the other fetchers here, it
 * neither checks connectivity nor shows a toast.
 */
package com.pelvevia.crowdspottr.Fetchers;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.pelvevia.crowdspottr.FourSquareSingleton;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.pelvevia.crowdspottr.utils.Utility;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FourSquareFetcher extends Thread
{
	private Context mContext;
	
	public FourSquareFetcher(Context context)
	{
		      mContext = context;
	}
	@Override
	public void run()
	{
		Utility.setRefreshFoursquareCheckinsThread(true);
		loadAllFourSquareCheckins();
	}	
	
	private void loadAllFourSquareCheckins()
	{
		Bundle b = new Bundle();
	    // The limit is sent as a string parameter in the request bundle.
	    b.putString("limit", "20");        

	    try {
	        String result = FourSquareSingleton.getInstance().request("checkins/recent",b);

	        JSONObject resultJson = (JSONObject) new JSONTokener(result).nextValue();
	        
	        JSONObject response= resultJson.getJSONObject("response");
	        
	        JSONArray recent= response.getJSONArray("recent");
	        
	        //deleting previous enteries
			   mContext.getContentResolver().delete(CrowdSpottrProvider.FourSquareCheckin.CONTENT_URI,null, null);
			   
	        for(int i=0;i< recent.length();i++){
	           // A per-entry try skips an entry that lacks user, venue, location, stats or any
	           // stored field without stopping the loop.
	           try {
	           	JSONObject obj= (JSONObject) recent.get(i);
	           	
	           	 JSONObject user =obj.getJSONObject("user");
	           	 
	           	 JSONObject venue =obj.getJSONObject("venue");
	           	 JSONObject location =venue.getJSONObject("location");
	           	 JSONObject stats= venue.getJSONObject("stats");
	        	
	           	ContentValues values = new ContentValues();
	           
				values.put("checkin_id", obj.getString("id"));
				values.put("user_id", user.getString("id"));
				// First and last name are joined with one space, so "A" and "B" are stored as "A
				// B".
				values.put("name", user.getString("firstName") + " " + user.getString("lastName"));
				values.put("photo", user.getString("photo"));
				values.put("place", venue.getString("name"));
				values.put("latitude", location.getString("lat"));
				values.put("longitude", location.getString("lng"));
				values.put("stats", stats.getString("checkinsCount"));
				values.put("checkin_time", obj.getString("createdAt"));
				
				//inserting new
				mContext.getContentResolver().insert(CrowdSpottrProvider.FourSquareCheckin.CONTENT_URI, values);				    						
	           } catch (JSONException e) {
	           	e.printStackTrace();
	           }
	        }
	        // Reached once the response parsed, whether or not every entry was inserted.
	        CrowdSpottrUtils.refreshedFoursquareCheckins(mContext);
			
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		catch (JSONException e)
		{
			e.printStackTrace();
		}    		
	    Utility.setRefreshFoursquareCheckinsThread(false);	
		CrowdSpottrUtils.sendStopAnimationIntent(mContext);
	}
}

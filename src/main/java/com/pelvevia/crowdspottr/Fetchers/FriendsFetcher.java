/*
 * Downloads the friend list with one Graph batch request and inserts each friend's id and name at
 * the Friend content URI, without deleting anything beforehand. The refresh flag is raised in the
 * constructor, not in run, so it reads true from construction until loading ends. The flag reset
 * and the stop-animation intent both still run after every caught exception.
 */
package com.pelvevia.crowdspottr.Fetchers;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.pelvevia.crowdspottr.FacebookSingleton;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.pelvevia.crowdspottr.utils.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FriendsFetcher extends Thread {

	private Context mContext;
	
	public FriendsFetcher(Context context) {
		mContext = context;
		Utility.setRefreshFriendsList(true);
	}
	
	public void run() {
		loadAllFriends();
	}
	
	private void loadAllFriends() {
		String response = null;
		String query = "[{\"method\":\"GET\",\"relative_url\":\"me/friends?fields=id,name,birthday\"}]";
		Bundle params = new Bundle();
		params.putString("batch", query);
		
		try {
			response = FacebookSingleton.getFacebook().request("/", params, "POST");
			
			JSONArray array = (JSONArray) new JSONTokener(response).nextValue();
			// The batch reply is an array whose element 0 holds the friend list as JSON text in
			// "body"; response is reused for that text and parsed again below.
			response = array.getJSONObject(0).getString("body");
			JSONObject object = (JSONObject) new JSONTokener(response).nextValue();
			JSONArray friends = object.getJSONArray("data");
			
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				ContentValues values = new ContentValues();
				// The friend id is stored as the _id column.
				values.put("_id", friend.getString("id"));
				values.put("name", friend.getString("name"));
				mContext.getContentResolver().insert(CrowdSpottrProvider.Friend.CONTENT_URI, values);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		Utility.setRefreshFriendsList(false);
		CrowdSpottrUtils.sendStopAnimationIntent(mContext);
	}
}

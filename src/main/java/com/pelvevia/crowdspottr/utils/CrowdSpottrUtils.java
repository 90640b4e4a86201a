/*
 * Groups static helpers for logging out of Facebook and Foursquare, polling the background-work
 * flags kept in Utility, broadcasting fixed action strings that signal load and refresh progress,
 * opening the preferences screen, and testing network connectivity.
 */
package com.pelvevia.crowdspottr.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.pelvevia.crowdspottr.FacebookSingleton;
import com.pelvevia.crowdspottr.FourSquareSingleton;
import com.pelvevia.crowdspottr.PreferenceActivity;
import com.pelvevia.crowdspottr.data.FacebookSession;
import com.pelvevia.crowdspottr.data.FourSquareSession;
import com.facebook.android.R;

import java.io.IOException;
import java.net.MalformedURLException;

public class CrowdSpottrUtils {

	/**
	 * The stored Facebook session is cleared only after logout returns; if logout throws, the
	 * stack trace is printed and the stored session stays in place.
	 */
	public static void logout(Context context) {
		try {
			FacebookSingleton.getFacebook().logout(context);
			FacebookSession.clear(context);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true as soon as any of the five Utility flags is set, checked in a fixed order, and
	 * false only when all five are clear.
	 */
	public static boolean isAnyThreadRunning() {
		if (Utility.isLoadAllDataThread())
			return true;
		else if (Utility.isRefreshCheckinsThread())
			return true;
		else if (Utility.isRefreshEventsThread())
			return true;
		else if (Utility.isRefreshFoursquareCheckinsThread())
			return true;
		else if (Utility.isRefreshFriendsList())
			return true;
		return false;
	}

	/**
	 * Each broadcast helper sends an Intent carrying only a fixed action string and no extras, so
	 * a receiver must register for that exact string to hear it.
	 */
	public static void sendStopAnimationIntent(Context context) {
		Intent i = new Intent("stop_animation");
		context.sendBroadcast(i);
	}

	public static void sendCheckinUpdateIntent(Context context) {
		Intent i = new Intent("checkins_table_updated");
		context.sendBroadcast(i);
	}

	public static void loadedEverything(Context context) {
		Intent i = new Intent("loaded_everything");
		context.sendBroadcast(i);
	}

	public static void loadedEvents(Context context) {
		Intent i = new Intent("events_added");
		context.sendBroadcast(i);
	}

	public static void refreshedFoursquareCheckins(Context context) {
		Intent i = new Intent("foursquare_refresh_complete");
		context.sendBroadcast(i);
	}

	/**
	 * Returns true only when a valid Foursquare session existed and was cleared; with no valid
	 * session nothing is touched and false comes back.
	 */
	public static boolean foursquareLogout(Context context) {
		boolean loggedOut = false;
		if (FourSquareSingleton.getInstance().isSessionValid()) {
			loggedOut = true;
			FourSquareSingleton.getInstance().setAccessToken(null);
			FourSquareSession.clear(context);
		}
		return loggedOut;
	}

	public static void launchSetting(Context context) {
		Intent i = new Intent(context, PreferenceActivity.class);
		context.startActivity(i);
		
	}

	public static boolean isNetworkConnected(Context context, boolean toast){
		
		ConnectivityManager connMgr = (ConnectivityManager) context 
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		
		 if (connMgr != null) 
	        { 
	            // Scans every network the manager reports and returns on the first one in
	            // CONNECTED state; a null manager or a null array falls through to false.
	            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
	            if (netInfo != null)
	            {
	                for (int i = 0; i < netInfo.length; i++) 
	                { 
	                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) 
	                    { 
	                        return true; 
	                    } 
	                } 
            }
        }
        // The no-network toast appears only when requested and no connected network was found.
        if(toast)
            Toast.makeText(context, 
				context.getResources().getString(R.string.no_network), 
				Toast.LENGTH_SHORT).show();
        
        return false;
        
	}
	/**
	 * Defaults to showing the toast when offline.
	 */
	public static boolean isNetworkConnected(Context context){
		return CrowdSpottrUtils.isNetworkConnected(context, true);
	}
	

}

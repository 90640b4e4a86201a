/*
 * Holds one lazily created Facebook client for the app, along with the permission list and a debug
 * flag; Events calls getFacebook() for its RSVP requests.
 */
package com.pelvevia.crowdspottr;

import com.facebook.android.Facebook;

public class FacebookSingleton {

	public static String[] PERMISSIONS = { "user_events", "friends_events",
			"friends_birthday", "rsvp_event", "user_checkins",
			"friends_checkins", "publish_checkins", "publish_stream" };

	private static Facebook mFacebook;

	public static boolean DEBUG = false;

	/**
	 * Return facebook object
	 */
	public static Facebook getFacebook() {
		return mFacebook == null ? (mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID")) : mFacebook;
	}
}

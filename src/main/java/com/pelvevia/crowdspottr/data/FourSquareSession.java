/*
 * Keeps a Foursquare access token in a private preferences file: save stores it, restore loads it
 * back and reports whether the session is valid, and clear wipes the file.
 */
package com.pelvevia.crowdspottr.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvevia.crowdspottr.foursquare.Foursquare;

/**
 * Defines the utilities for saving the foursquare session 
 */
public class FourSquareSession {
	private static final String TOKEN = "access_token";
	private static final String KEY   = "foursquare-session";

    public static boolean save(Foursquare foursquare, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(TOKEN, foursquare.getAccessToken());
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean restore(Foursquare foursquare, Context context) {
        SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // With nothing saved the token is set to null, and isSessionValid decides the result.
        foursquare.setAccessToken(savedSession.getString(TOKEN, null));
        return foursquare.isSessionValid();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}

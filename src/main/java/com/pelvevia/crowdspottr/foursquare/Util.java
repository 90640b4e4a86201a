/*
 * Turns Bundles into query strings and back, splits redirect URLs into values, GETs a URL as UTF-8
 * text and clears WebView cookies. Foursquare uses encodeUrl to build its URLs, parseUrl to read
 * the sign-in redirect and openUrl for API calls.
 */
package com.pelvevia.crowdspottr.foursquare;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL and cookie helpers of the Foursquare client.
 */
public final class Util {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private Util() {
	}

	/**
	 * Joins the bundle's string values as key=value pairs separated by '&', both URL-encoded.
	 */
	public static String encodeUrl(Bundle parameters) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String key : parameters.keySet()) {
				// Adds a separator before every pair but the first; an empty Bundle gives an empty
				// string.
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(parameters.getString(key), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected to
			// run.
			throw new AssertionError(e);
		}
		return sb.toString();
	}

	public static Bundle decodeUrl(String s) {
		Bundle params = new Bundle();
		try {
			for (String pair : s.split("&")) {
				// The limit of 2 keeps any later '=' in the value, and a pair without '=' is
				// dropped. Example: "a=1&b&c=x=y" gives a → 1 and c → x=y. A repeated key keeps
				// its last value.
				String[] v = pair.split("=", 2);
				if (v.length == 2)
					params.putString(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return params;
	}

	/**
	 * The values of a redirect: its query and its fragment, where the token flow puts the token.
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int query = url.indexOf('?');
		int fragment = url.indexOf('#');
		if (query >= 0)
			values.putAll(decodeUrl(url.substring(query + 1, fragment > query ? fragment : url.length())));
		if (fragment >= 0)
			values.putAll(decodeUrl(url.substring(fragment + 1)));
		return values;
	}

	/**
	 * GETs the URL and returns the body. An answer other than 2xx throws IOException.
	 */
	public static String openUrl(String url) throws MalformedURLException, IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4 KB at a time until the end of the stream, then decodes all the bytes at
			// once, so a multibyte character split between reads stays whole.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Disconnects both after success and when an IOException is thrown.
			conn.disconnect();
		}
	}

	/**
	 * Forgets the sign-in cookies, so the next authorize asks for the account again.
	 */
	public static void clearCookies(Context context) {
		// A CookieSyncManager is created before CookieManager is used, as the older WebView cookie
		// API requires.
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}
}

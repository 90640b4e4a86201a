/*
 * authorize builds the authenticate URL, shows it in a WebView dialog and watches each page change
 * for one that starts with the redirect URI. The values in that redirect decide which listener
 * method runs. A token found there is stored, and request then adds it as oauth_token to every API
 * call. The token is held only in memory; nothing here saves it.
 */
package com.pelvevia.crowdspottr.foursquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Foursquare client: signs in with the OAuth token flow in a WebView dialog and GETs the API with
 * the token.
 */
public class Foursquare {

	/**
	 * Address of Foursquare's API. A run or a test points it at the local stand-in server.
	 */
	public static String API_URL = "https://api.foursquare.com/v2/";

	public static String AUTHENTICATE_URL = "https://foursquare.com/oauth2/authenticate";

	private String mClientId;
	private String mRedirectUri;
	private String mAccessToken;

	/**
	 * The token flow needs no client secret, so it is not kept.
	 */
	public Foursquare(String clientId, String clientSecret, String redirectUri) {
		mClientId = clientId;
		mRedirectUri = redirectUri;
	}

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFoursquareError(FoursquareError e);

		void onError(DialogError e);

		void onCancel();
	}

	/**
	 * Opens Foursquare's sign-in page in a dialog. The token in the redirect becomes this client's
	 * session before onComplete runs.
	 */
	public void authorize(Activity activity, final DialogListener listener) {
		Bundle params = new Bundle();
		params.putString("client_id", mClientId);
		params.putString("response_type", "token");
		params.putString("redirect_uri", mRedirectUri);
		final String url = AUTHENTICATE_URL + "?" + Util.encodeUrl(params);

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String redirect) {
				// Returning false lets the WebView load every page that is not the redirect.
				if (!redirect.startsWith(mRedirectUri))
					return false;
				Bundle values = Util.parseUrl(redirect);
				dialog.dismiss();
				// An error value wins over a token, and a redirect with neither is still reported
				// as a Foursquare error, so exactly one listener method runs for each redirect.
				if (values.getString("error") != null) {
					listener.onFoursquareError(new FoursquareError(values.getString("error")));
				} else if (values.getString("access_token") != null) {
					// The token is stored before onComplete so the listener can call request
					// straight away.
					setAccessToken(values.getString("access_token"));
					listener.onComplete(values);
				} else {
					listener.onFoursquareError(new FoursquareError("No access token in " + redirect));
				}
				// true stops the WebView from loading the redirect address itself.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The dialog is closed before the listener hears of the error.
				dialog.dismiss();
				listener.onError(new DialogError(description + " (" + failingUrl + ")"));
			}
		});
		// dismiss() does not fire this listener, so onCancel runs only when the user cancels the
		// dialog, for example with Back.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				listener.onCancel();
			}
		});
		dialog.setContentView(webView);
		webView.loadUrl(url);
		dialog.show();
	}

	public boolean isSessionValid() {
		// Checks only that a token is set; no expiry is kept.
		return mAccessToken != null;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/**
	 * GETs API_URL + path with the params and the session's oauth_token and returns the body. A
	 * failed connection or an error answer throws IOException.
	 */
	public String request(String path, Bundle params) throws MalformedURLException, IOException {
		// Copying the caller's Bundle keeps oauth_token out of it. With no token, the call is sent
		// without one.
		Bundle query = new Bundle(params);
		if (mAccessToken != null)
			query.putString("oauth_token", mAccessToken);
		return Util.openUrl(API_URL + path + "?" + Util.encodeUrl(query));
	}
}

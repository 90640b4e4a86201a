/*
 * Serves as the sign-in screen. It restores stored Foursquare and Facebook sessions, and when a
 * Facebook session restores it goes straight to TabBarActivity. Otherwise the login button starts
 * Facebook authorization; on success the session is saved, the "facebook_login" preference is set
 * to true, and the app moves on.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelvevia.crowdspottr.data.FacebookSession;
import com.pelvevia.crowdspottr.data.FourSquareSession;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.R;

public class Login extends Activity implements View.OnClickListener {

	private ImageButton mLogin;
	private static String DEBUG_TAG = Login.class.getSimpleName();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Foursquare is restored before the layout is set, so the Foursquare singleton's session
		// is loaded before the Facebook check can leave this screen.
		restoreFourSquare();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.login);

		mLogin = (ImageButton) findViewById(R.loginpage.login_button);
		mLogin.setOnClickListener(this);

		// If a stored Facebook session restores, the login screen is skipped.
		if (FacebookSession
				.restore(FacebookSingleton.getFacebook(), this)) {
			moveToNextPage();

		}

	}

	/**
	 * Restores four square session
	 */
	private void restoreFourSquare() {
		FourSquareSession.restore(FourSquareSingleton.getInstance(), this);
	}

	private void moveToNextPage() {
		final Intent i = new Intent(this, TabBarActivity.class);
		startActivity(i);
		// Finishing removes this screen from the back stack, so Back from the tabs does not return
		// to login.
		this.finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked again on resume to catch a session that was stored while this screen was in the
		// background.
		if (FacebookSession
				.restore(FacebookSingleton.getFacebook(), this)) {
			moveToNextPage();
		}

		restoreFourSquare();
	}

	public void onClick(final View v) {
		FacebookSingleton.getFacebook().authorize(this,
				FacebookSingleton.PERMISSIONS, new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.facebook_login_error), Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onError(DialogError e) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.facebook_login_error), Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onComplete(Bundle values) {
				if (FacebookSingleton.DEBUG) {
					Log.d(DEBUG_TAG, " Login Successful");
				}
				FacebookSession.save(FacebookSingleton.getFacebook(),
								Login.this.getApplicationContext());
				SharedPreferences.Editor e = PreferenceManager
						.getDefaultSharedPreferences(
								Login.this.getApplicationContext()).edit();
				// Set after the session is saved; commit writes it synchronously before the next
				// screen starts.
				e.putBoolean("facebook_login", true);
				e.commit();
				moveToNextPage();

			}

			// A cancelled dialog leaves the user on this screen without a message.
			@Override
			public void onCancel() {
			}
		});

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook SDK needs this result forwarded to finish authorization when it uses
		// another activity (single sign-on).
		FacebookSingleton.getFacebook().authorizeCallback(requestCode,
				resultCode, data);
	}

}

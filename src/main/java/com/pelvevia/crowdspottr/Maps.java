/*
 * Shows a map with pins for stored Facebook check-ins and, when a Foursquare session is valid,
 * Foursquare check-ins. A Loader thread reads both provider tables off the UI thread, builds one
 * overlay per source and adds each non-empty overlay to the map on the UI thread. A loading
 * animation follows the background-thread state and is hidden by a "stop_animation" broadcast.
 * Buttons open a Checkins child activity in the parent tab group, and the Foursquare button is
 * shown only while that session is valid.
 */
package com.pelvevia.crowdspottr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.ui.CrowdSpottrMapOverLay;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;
import java.util.Random;

public class Maps extends MapActivity implements View.OnClickListener {

	private static final int SETTING = 0;

	private MapView mMapView;

	/**
	 * Reused by both queries in Loader; the second query replaces the array built by the first.
	 */
	private GeoPoint[] mGeoPoint;
	private CrowdSpottrMapOverLay itemizedOverlayFacebook;
	private CrowdSpottrMapOverLay itemizedOverlayFoursquare;
	private List<Overlay> mapOverlays;
	private Drawable drawableFacebook;
	private Drawable drawableFoursquare;
	private Loader mLoader;

	private Button mCheckinsButton;
	private Button mFourSquareButton;

	private ImageView mLoadingAnimationView;
	private AnimationDrawable mLodingAnim;
	private BroadcastReceiver mReceiver;
	private Random mRandom;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.map);

		mLoadingAnimationView = (ImageView) findViewById(R.map.loading);
		mLoadingAnimationView.setBackgroundResource(R.drawable.loading_animation);
		mRandom = new Random();

		mLodingAnim = (AnimationDrawable) mLoadingAnimationView.getBackground();

		mMapView = (MapView) findViewById(R.map.mapview);
		mMapView.setBuiltInZoomControls(true);
		mapOverlays = mMapView.getOverlays();
		drawableFacebook = this.getResources().getDrawable(R.drawable.pin_facebook);
		drawableFoursquare = this.getResources().getDrawable(R.drawable.pin_foursquare);

		itemizedOverlayFacebook = new CrowdSpottrMapOverLay(
				drawableFacebook, mMapView);

		itemizedOverlayFoursquare = new CrowdSpottrMapOverLay(
				drawableFoursquare, mMapView);

		mCheckinsButton = (Button) findViewById(R.map.checkins);
		mFourSquareButton = (Button) findViewById(R.map.foursquare_checkins);
		checkinFourSquareLogin();
		mCheckinsButton.setOnClickListener(this);
		mFourSquareButton.setOnClickListener(this);

		final Button mapButton = (Button) findViewById(R.map.map);
		mapButton.setSelected(true);

		// Started once per onCreate; a resume does not reload the pins.
		mLoader = new Loader();
		mLoader.start();

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				if (mLoadingAnimationView != null && mLodingAnim != null) {
					mLodingAnim.stop();
					mLoadingAnimationView.setVisibility(View.GONE);
				}

			}
		};

		this.registerReceiver();
		startStopAnimation();
	}

	private void startStopAnimation() {
		if (CrowdSpottrUtils.isAnyThreadRunning()) {

			if (mLodingAnim != null && mLoader != null) {
				final Runnable runnable = new Runnable() {
					public void run() {
						if (CrowdSpottrUtils.isAnyThreadRunning()) {
							mLoadingAnimationView.setVisibility(View.VISIBLE);
							mLodingAnim.start();
						}
					}
				};

				// The loader appears 500 ms later if a thread still runs then. A "stop_animation"
				// broadcast hides it again.
				mLoadingAnimationView.postDelayed(runnable, 500);
			}
		} else {
			mLoadingAnimationView.setVisibility(View.GONE);
		}

	}

	private void registerReceiver() {
		this.registerReceiver(mReceiver, new IntentFilter("stop_animation"));
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; this map never shows routes.
		return false;
	}

	/**
	 * Rechecked in onResume, so the button follows a Foursquare login or logout made on another
	 * screen.
	 */
	private void checkinFourSquareLogin() {
		if (FourSquareSingleton.getInstance().isSessionValid()) {
			mFourSquareButton.setVisibility(View.VISIBLE);
		} else {
			mFourSquareButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkinFourSquareLogin();
		this.registerReceiver();
		startStopAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(mReceiver);
	}

	private class Loader extends Thread {
		@Override
		public void run() {
			boolean shouldAdd = false;
			Cursor c = Maps.this.getContentResolver().query(
					CrowdSpottrProvider.Checkin.CONTENT_URI, null, null, null, null);
			// shouldAdd is true only for a non-empty cursor, so an empty table adds no overlay to
			// the map.
			if (c != null) {
				if(c.getCount() > 0){
					shouldAdd = true;
				}
				c.moveToFirst();
				mGeoPoint = new GeoPoint[c.getCount()];
				for (int i = 0; !c.isAfterLast(); c.moveToNext(), i++) {
					// Degrees become integer microdegrees: latitude 12.3456789 gives (int)
					// 12345678.9 = 12345678, since the cast truncates toward zero.
					mGeoPoint[i] = new GeoPoint(
							(int) (c.getDouble(c.getColumnIndex("latitude")) * 1E6),
							(int) (c.getDouble(c.getColumnIndex("longitude")) * 1E6));

					// Items are added to the overlay on this worker thread; the overlay is
					// attached to the map only later, on the UI thread.
					itemizedOverlayFacebook
							.addOverlay(new OverlayItem(
									mGeoPoint[i] ,
									c.getString(c.getColumnIndex("friend_name")),
									c.getString(c.getColumnIndex("place_name"))));
				}
				c.close();
			}
			if(shouldAdd){
				// Reset here so the Foursquare block below decides only from its own row count.
				shouldAdd = false;
				// The map draws its overlays on the UI thread, so they are added and redrawn there.
				runOnUiThread(new Runnable() {
					public void run() {
						mapOverlays.add(itemizedOverlayFacebook);
						mMapView.invalidate();
					}
				});
			}
			c = Maps.this.getContentResolver().query(
					CrowdSpottrProvider.FourSquareCheckin.CONTENT_URI, null, null, null, null);
			if (c != null) {
				if(c.getCount() > 0){
					shouldAdd = true;
				}
				c.moveToFirst();
				mGeoPoint = new GeoPoint[c.getCount()];
				for (int i = 0; !c.isAfterLast(); c.moveToNext(), i++) {
					mGeoPoint[i] = new GeoPoint(
							(int) (c.getDouble(c.getColumnIndex("latitude")) * 1E6),
							(int) (c.getDouble(c.getColumnIndex("longitude")) * 1E6));

					itemizedOverlayFoursquare
							.addOverlay(new OverlayItem(
									mGeoPoint[i] ,
									c.getString(c.getColumnIndex("name")),
									c.getString(c.getColumnIndex("place"))));
				}
				c.close();
			}



			if(shouldAdd){
				// Foursquare pins are built even without a valid session but are attached only
				// when the session is valid.
				if (FourSquareSingleton.getInstance().isSessionValid()){
					runOnUiThread(new Runnable() {
						public void run() {
							mapOverlays.add(itemizedOverlayFoursquare);
							mMapView.invalidate();
						}
					});
				}

			}
		}
	}

	public void onClick(final View v) {
		switch (v.getId()) {
		case R.map.checkins:
			final Intent intent = new Intent(this.getParent(), Checkins.class);
			final TabGroupActivity parentActivity = (TabGroupActivity) this.getParent();
			intent.putExtra("isFacebook", true);
			// The random suffix usually gives each launch its own child tag, so a new Checkins
			// activity starts each time.
			parentActivity.startChildActivity("Checkins"
					+ mRandom.nextInt(), intent);
			break;
		case R.map.foursquare_checkins:
			final Intent foursquareIntent = new Intent(this.getParent(), Checkins.class);
			final TabGroupActivity fpActivity = (TabGroupActivity) this.getParent();
			// The Foursquare list is chosen by "checkin_list_type" 1, while the Facebook list uses
			// the "isFacebook" extra.
			foursquareIntent.putExtra("checkin_list_type", 1);
			fpActivity.startChildActivity("Checkins"
					+ mRandom.nextInt(), foursquareIntent);
		default:
			break;
		}
	}

	public boolean onCreateOptionsMenu(final Menu menu) {
		// The menu holds only Settings, and its id also serves as its order.
		menu.add(Menu.NONE, SETTING, SETTING,
				getResources().getString(R.string.settings)).setIcon(
				getResources().getDrawable(android.R.drawable.ic_menu_preferences));
		return true;

	}

	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean value = true;
		switch (item.getItemId()) {
		case SETTING:
			CrowdSpottrUtils.launchSetting(this);
			break;
		default:
			// Unknown items return false so the system can handle them.
			value = false;
		}
		return value;
	}
}

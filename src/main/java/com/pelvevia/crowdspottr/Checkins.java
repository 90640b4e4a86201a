/*
 * Shows friends' check-ins from a content provider in a list, with two sources chosen by mMode: 0
 * for the Facebook table and 1 for the Foursquare table. The two source buttons change mMode and
 * rebuild the adapter through createAdapter. The Refresh menu item starts CrowdSpottrService with
 * an action for the current source. A loader animation is then shown while CrowdSpottrUtils
 * reports a running fetch thread, and a "stop_animation" broadcast hides it. Tapping a row, or the
 * map button, opens a child screen through the parent TabGroupActivity.
 */
package com.pelvevia.crowdspottr;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.crowdspottr.data.CheckinAdapter;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.R;

import java.util.Random;

public class Checkins extends ListActivity implements OnClickListener {
	private ListView mCheckinsList;
	private TextView mHintText;
	private ImageView mCrossImage;
	private SharedPreferences mPrefs;
	private RelativeLayout mHintParentLayout;
	private Button mFacebookCheckins;
	private Button mFoursquareCheckins;
	/**
	 * Only 0 and 1 are acted on by the refresh menu, while createAdapter treats every non-zero
	 * value like 1.
	 */
	int mMode;
	private Random mRandom;
	private ImageView mLoader;
	private AnimationDrawable mLodingAnim;
	private Handler mHandler;
	private BroadcastReceiver mReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkins);

		mMode = getIntent().getIntExtra("checkin_list_type", 0); // 0 means
																	// facebook,
																	// 1 means
																	// foursquare
		mRandom = new Random();
		mCheckinsList = getListView();
		mPrefs = getSharedPreferences("login", MODE_PRIVATE);
		mHintParentLayout = (RelativeLayout) findViewById(R.checkins.foursquare_login_hint);
		mLoader = (ImageView) findViewById(R.checkins.loading);
		mLoader.setBackgroundResource(R.drawable.loading_animation);
		mHandler = new Handler();
		// The cast only holds because the line above set an animation drawable as the background
		// first, so these two lines must stay in this order.
		mLodingAnim = (AnimationDrawable) mLoader.getBackground();

		mFacebookCheckins = (Button) findViewById(R.checkins.checkins);
		mFoursquareCheckins = (Button) findViewById(R.checkins.foursquare_checkins);

		mCheckinsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The parent is used as the context and is cast to TabGroupActivity below, so this
				// screen must be hosted in one. Without a network the tap is ignored and no
				// message is shown.
				if (CrowdSpottrUtils.isNetworkConnected(getParent())) {
					Intent intent = new Intent(getParent(),
							PlacesDetails.class);
					if (mMode == 0)
						intent.putExtra("isFacebook", true);
					else
						intent.putExtra("isFacebook", false);
					// The id is the row id the list reports for the tapped item.
					intent.putExtra("Id", id);
					TabGroupActivity parentActivity = (TabGroupActivity) getParent();
					parentActivity.startChildActivity("PlacesDetails", intent);
				}

			}
		});

		((Button) findViewById(R.checkins.map)).setOnClickListener(this);
		mFacebookCheckins.setOnClickListener(this);
		mFoursquareCheckins.setOnClickListener(this);

		if (mMode == 0) {
			mFoursquareCheckins.setSelected(false);
			mFacebookCheckins.setSelected(true);
		} else {
			mFacebookCheckins.setSelected(false);
			mFoursquareCheckins.setSelected(true);
		}

		// createAdapter at the end of this method sets the adapter again according to mMode.
		setListAdapter(new CheckinAdapter(getParent(), R.layout.checkin_item,
				managedQuery(CrowdSpottrProvider.Checkin.CONTENT_URI, null,
						null, null, null), new String[] {
						"friend_name",
						"place_name" },
				new int[] { R.checkin_list.friend_name,
						R.checkin_list.place_name }, 3));
		// This runs before the hint text and cross views are looked up, because it only touches
		// mFoursquareCheckins and mHintParentLayout, which are already bound.
		checkFourSquareLogin();
		mHintText = (TextView) findViewById(R.checkins.foursquare_hint_text);
		mCrossImage = (ImageView) findViewById(R.checkins.cross_button);
		mHintText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// start settings screen
				CrowdSpottrUtils.launchSetting(Checkins.this);
			}
		});
		mCrossImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing false makes checkFourSquareLogin keep the hint hidden on every later
				// resume, not just for this view.
				Editor editor = mPrefs.edit();
				editor.putBoolean("show_hint", false);
				editor.commit();
				mHintParentLayout.setVisibility(View.GONE);

			}
		});
		// The loader is hidden on the broadcast no matter which fetch sent it.
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (mLoader != null && mLodingAnim != null) {
					mLodingAnim.stop();
					mLoader.setVisibility(View.GONE);
				}

			}
		};
		registerReceiver();
		startStopAnimation();
		createAdapter();
	}

	/**
	 * Shows the loader 500 ms later, posted through the view so it runs on the UI thread, when any
	 * fetch thread is running then too; otherwise hides it at once.
	 */
	private void startStopAnimation() {

		if (CrowdSpottrUtils.isAnyThreadRunning()) {
			if (mLodingAnim != null && mLoader != null) {
				mLoader.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The second check means a fetch that ends within the 500 ms never makes
						// the loader flash on.
						if (CrowdSpottrUtils.isAnyThreadRunning()) {
							mLoader.setVisibility(View.VISIBLE);
							mLodingAnim.start();
						}
					}
				}, 500);
			}
		} else {
			// Only the visibility is changed here; the animation itself is stopped by the
			// receiver.
			mLoader.setVisibility(View.GONE);
		}
	}

	private void registerReceiver() {

		// The action string must match the one the broadcaster uses, or the loader stays visible
		// until the next resume.
		registerReceiver(mReceiver, new IntentFilter("stop_animation"));
	}

	private void checkFourSquareLogin() {
		// Only the button's visibility changes, so mMode can still be 1 after the session becomes
		// invalid.
		if (FourSquareSingleton.getInstance().isSessionValid()) {
			mFoursquareCheckins.setVisibility(View.VISIBLE);
		} else {
			mFoursquareCheckins.setVisibility(View.GONE);
		}
		// The default is true, so the hint shows until the cross image has been tapped once.
		if (mPrefs.getBoolean("show_hint", true)) {
			mHintParentLayout.setVisibility(View.VISIBLE);
		} else {
			mHintParentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The receiver is only registered while the screen is in the foreground; onResume
		// registers it again.
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkFourSquareLogin();
		registerReceiver();
		// This syncs the loader with fetches that started or ended while the screen was paused.
		startStopAnimation();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		prepareOptionsMenu(menu);
		return true;
	}

	private void prepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt each time it is prepared, so the Refresh item's enabled
		// state follows isAnyThreadRunning when the menu opens. Item ids 0 and 1 are the cases
		// handled in onOptionsItemSelected.
		menu.clear();
		if (CrowdSpottrUtils.isAnyThreadRunning()) {
			menu.add(0, 0, 0, this.getResources().getString(R.string.refresh))
					.setIcon(
							this.getResources().getDrawable(
									R.drawable.ic_menu_refresh))
					.setEnabled(false);
		} else {

			menu.add(0, 0, 0, this.getResources().getString(R.string.refresh))
					.setIcon(
							this.getResources().getDrawable(
									R.drawable.ic_menu_refresh))
					.setEnabled(true);
		}
		menu.add(0, 1, 1, this.getResources().getString(R.string.settings))
				.setIcon(
						this.getResources().getDrawable(
								android.R.drawable.ic_menu_preferences));

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		prepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Without a network no service is started and no message is shown.
			if (CrowdSpottrUtils.isNetworkConnected(getApplicationContext())) {
				if (mMode == 0) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.refresh_facebook), Toast.LENGTH_SHORT)
							.show();
					// These action strings must match the ones CrowdSpottrService.handleIntent
					// checks.
					Intent i = new Intent("refresh_checkins");
					i.setClass(getParent(), CrowdSpottrService.class);
					startService(i);
				} else if (mMode == 1) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.refresh_foursquare),
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent("load_foursquare_checkins");
					i.setClass(getParent(), CrowdSpottrService.class);
					startService(i);
				}

				// The delay gives the new fetch thread time to start before isAnyThreadRunning is
				// checked. startStopAnimation then waits another 500 ms, so the loader appears
				// about one second after the tap.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startStopAnimation();
					}
				}, 500);
			}
			break;
		case 1:
			CrowdSpottrUtils.launchSetting(this);
			break;
		}
		return true;
	}

	private void createAdapter() {
		// The two tables use different column names ("friend_name"/"place_name" against
		// "name"/"place") but bind to the same two views. The extra true argument is passed only
		// for the Foursquare list.
		if (mMode == 0) {
			setListAdapter(new CheckinAdapter(getParent(),
					R.layout.checkin_item, managedQuery(
							CrowdSpottrProvider.Checkin.CONTENT_URI, null,
							null, null, null), new String[] {
							"friend_name",
							"place_name" },
					new int[] { R.checkin_list.friend_name,
							R.checkin_list.place_name }, 3));
		} else {
			setListAdapter(new CheckinAdapter(getParent(),
					R.layout.checkin_item, managedQuery(
							CrowdSpottrProvider.FourSquareCheckin.CONTENT_URI,
							null, null, null, null), new String[] {
							"name",
							"place" },
					new int[] { R.checkin_list.friend_name,
							R.checkin_list.place_name }, 3, true));
		}
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.checkins.checkins:
			// The adapter is rebuilt only when the mode actually changes, so tapping the already
			// selected button does nothing.
			if (mMode != 0) {
				mMode = 0;
				mFoursquareCheckins.setSelected(false);
				mFacebookCheckins.setSelected(true);
				createAdapter();
			}

			break;
		case R.checkins.foursquare_checkins:
			if (mMode != 1) {
				mMode = 1;
				mFacebookCheckins.setSelected(false);
				mFoursquareCheckins.setSelected(true);
				createAdapter();
			}

			break;
		case R.checkins.map:
			Intent intent = new Intent(getParent(), Maps.class);
			TabGroupActivity parentActivity = (TabGroupActivity) getParent();
			// The random suffix makes the child id differ between launches: nextInt returning 42
			// gives "Maps42", and a negative value gives something like "Maps-7".
			parentActivity.startChildActivity("Maps"
					+ mRandom.nextInt(), intent);
			break;
		}

	}
}

/*
 * Shows one of four lists picked by the "list_type" extra inside a tab group parent: the user's
 * friends, a profile's events, a profile's check-ins or an event's attendees. Friends and
 * attendees come from the local provider or database through cursor adapters. Check-ins are
 * fetched from Facebook as "<id>/checkins", parsed in onComplete and shown through
 * ProfileCheckinListAdapter. Only the friends list gets the Top/ABC tab bar, a refresh menu and a
 * loading animation. A "stop_animation" broadcast hides that animation; the receiver is registered
 * in onCreate and onResume and unregistered in onPause.
 */
package com.pelvevia.crowdspottr;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.data.DatabaseHelper;
import com.pelvevia.crowdspottr.data.FriendsListAdapter;
import com.pelvevia.crowdspottr.data.ProfileCheckinListAdapter;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.facebook.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Lists extends ListActivity implements AsyncFacebookRunner.RequestListener,
		View.OnClickListener {
	/**
	 * Value of the "list_type" extra, or -1 when it is absent, in which case no adapter is built
	 * in onCreate.
	 */
	private int mType;

	private Button mTopList;
	private Button mAbcList;

	private SimpleCursorAdapter mListAdapter;
	/**
	 * Database cursor for the events and attendees lists; startManagingCursor ties it to the
	 * activity's lifecycle.
	 */
	private Cursor c;
	private DatabaseHelper mHelper;

	/**
	 * The "friend_id" extra: "me" for the user's own friends list, a profile id for events and
	 * check-ins, or an event id for attendees.
	 */
	private String id;

	private RelativeLayout mAppbar;
	private TextView mTopAppBarText;

	private Handler mHandler;

	private static final int REFRESH = 0;
	private static final int SETTING = 1;

	/*
	 * Tab view Modes
	 */
	private static final int TOP_MODE = 0;
	private static final int ABC_MODE = 1;

	/*
	 * List types passed in the "list_type" extra
	 */
	private static final int FRIENDS_LIST = 0;
	private static final int EVENT_ALL_LIST = 1;
	private static final int CHECKIN_ALL_LIST = 2;
	private static final int ATTENDENTS_DETAILS = 5;

	private BroadcastReceiver mReceiver;
	private AnimationDrawable mLodingAnim;
	private ImageView mLoader;

	/**
	 * Current friends tab, TOP_MODE or ABC_MODE; it decides which query createQueryAndSetAdapter
	 * runs.
	 */
	private int mMode;

	/**
	 * Builds a new managed cursor and adapter on every call. ABC_MODE reads the whole Friend table
	 * and TOP_MODE reads the toplist virtual table; the only other difference is the last adapter
	 * argument.
	 */
	private void createQueryAndSetAdapter() {
		if (mMode == ABC_MODE) {
			Cursor c = this.managedQuery(CrowdSpottrProvider.Friend.CONTENT_URI, null, null, null,
					null);
			setListAdapter(new FriendsListAdapter(this.getParent(),
					R.layout.friends_list_item, c, new String[] { "name" },
					new int[] { R.friends_list.friend_name }, false));

		} else if (mMode == TOP_MODE) {
			Cursor c = this.managedQuery(
					CrowdSpottrProvider.CONTENT_URI_TOPLIST_FRIENDS_VIRTUAL_TABLE,
					null, null, null, null);
			setListAdapter(new FriendsListAdapter(this.getParent(),
					R.layout.friends_list_item, c, new String[] { "name" },
					new int[] { R.friends_list.friend_name }, true));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		boolean value = false;
		// The options menu exists only for the friends list; other list types return false, so no
		// menu is shown.
		if (mType == FRIENDS_LIST) {
			prepareOptionsMenu(menu);
			value = true;
		}
		return value;
	}

	/**
	 * Refresh is added disabled while any background thread runs, so a second refresh can't start
	 * until the current one ends.
	 */
	private void prepareOptionsMenu(final Menu menu) {
		if (CrowdSpottrUtils.isAnyThreadRunning()) {
			menu.add(Menu.NONE, REFRESH, Menu.NONE,
					getResources().getString(R.string.refresh))
					.setIcon(
							getResources().getDrawable(
									R.drawable.ic_menu_refresh))
					.setEnabled(false);

		} else {
			menu.add(Menu.NONE, REFRESH, Menu.NONE,
					getResources().getString(R.string.refresh))
					.setIcon(
							getResources().getDrawable(
									R.drawable.ic_menu_refresh))
					.setEnabled(true);
		}
		menu.add(Menu.NONE, SETTING, 1, getResources()
				.getString(R.string.settings)).setIcon(
				getResources().getDrawable(android.R.drawable.ic_menu_preferences));
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		boolean value = false;
		// The menu is cleared and rebuilt each time it opens, so the Refresh item's enabled state
		// follows the thread state at that moment and not its state when the menu was first made.
		menu.clear();
		if (mType == FRIENDS_LIST) {
			prepareOptionsMenu(menu);
			value = true;
		}
		return value;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean value = true;
		switch (item.getItemId()) {
		case REFRESH:
			// With no network the item does nothing and the loader is not shown.
			if (CrowdSpottrUtils.isNetworkConnected(getApplicationContext())) {
				final Intent refreshIntent = new Intent(
						"refersh_friends_lists");
				refreshIntent.setClass(this.getParent(),
						CrowdSpottrService.class);
				this.startService(refreshIntent);
				// startStopAnimation is delayed 500 ms so the service has time to start its
				// thread. Since startStopAnimation waits another 500 ms, the loader appears about
				// 1 s after the tap if a thread is still running.
				final Runnable runnable = new Runnable() {
					public void run() {
						startStopAnimation();
					}
				};
				mHandler.postDelayed(runnable, 500);
			}
			// Refresh returns false even though it was handled; only Settings returns true.
			value = false;
			break;
		case SETTING:
			CrowdSpottrUtils.launchSetting(this);
			break;
		default:
			value = false;
		}
		return value;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friends_list);
		mHandler = new Handler();

		mAppbar = (RelativeLayout) findViewById(R.friends_list.app_bar);
		mTopList = (Button) findViewById(R.friends_list.top_list);
		mAbcList = (Button) findViewById(R.friends_list.abc_list);
		mTopAppBarText = (TextView) findViewById(R.friends_list.top_app_bar_text);

		mLoader = (ImageView) findViewById(R.friends_list.loading);
		mLoader.setBackgroundResource(R.drawable.loading_animation);
		mLodingAnim = (AnimationDrawable) mLoader.getBackground();

		mTopList.setOnClickListener(this);
		mAbcList.setOnClickListener(this);

		final Intent i = getIntent();
		// The friends list is built only when id is "me"; other ids give an empty friends list.
		id = i.getStringExtra("friend_id");
		mType = i.getIntExtra("list_type", -1);

		mHelper = new DatabaseHelper(this.getParent());

		if (mType != -1) {
			if (mType == FRIENDS_LIST) {

				if (id.equals("me")) {
					mAppbar.setVisibility(View.VISIBLE);
					mMode = TOP_MODE;
					mTopList.setSelected(true);
					createQueryAndSetAdapter();
					startStopAnimation();
				}
			} else if (mType == EVENT_ALL_LIST) {
				mTopAppBarText.setVisibility(View.VISIBLE);
				mTopAppBarText.setText(this.getResources().getString(
						R.string.events));
				// Each single quote in the id is doubled, and the id is followed by a closing
				// quote, so the events query text is expected to end with an opening quote.
				c = mHelper.getReadableDatabase().rawQuery(
						CrowdSpottrProvider.my_profile_events_list
								+ String.valueOf(id).replace("'", "''") + "';",
						null);
				mListAdapter = new FriendsListAdapter(this.getParent(),
						R.layout.friends_list_item, c, new String[] { "name" },
						new int[] { R.friends_list.friend_name }, false);

				setListAdapter(mListAdapter);
				this.startManagingCursor(c);
			} else if(mType == CHECKIN_ALL_LIST){

				mTopAppBarText.setVisibility(View.VISIBLE);
				mTopAppBarText.setText(this.getResources().getString(
						R.string.checkins));

				// The request runs asynchronously, and its result reaches onComplete or one of the
				// empty error callbacks below.
				final AsyncFacebookRunner asyncRunner = new AsyncFacebookRunner(
						FacebookSingleton.getFacebook());

				asyncRunner.request(id + "/checkins", this);
			} else if(mType == ATTENDENTS_DETAILS){
				mTopAppBarText.setVisibility(View.VISIBLE);
				mTopAppBarText.setText(this.getResources().getString(
						R.string.attendees));

				// Attendees are the friends joined through event_friend to this event id, which is
				// passed as a bound parameter.
				c = mHelper
						.getReadableDatabase()
						.rawQuery(
								"select f._id as _id, f.name as name from "
										+ "friend f join event_friend ef on ef.friend_id=f._id where ef.event_id=?;",
								new String[] { String.valueOf(id) });

				mListAdapter = new FriendsListAdapter(this.getParent(),
						R.layout.friends_list_item, c,
						new String[] { "name" },
						new int[] { R.friends_list.friend_name }, false);

				setListAdapter(mListAdapter);
				this.startManagingCursor(c);
			}
		}
		// The lambda's id is the adapter's row id, not the field. It is added to the child tag, so
		// each row opens under its own tag in the TabGroupActivity parent.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> a, final View v,
					final int position, final long id) {
				if (CrowdSpottrUtils.isNetworkConnected(Lists.this.getParent())) {
					if (mType == FRIENDS_LIST
							|| mType == ATTENDENTS_DETAILS) {
						final Intent i = new Intent(Lists.this.getParent(),
								MyProfile.class);
						// Profiles get the row id as a String, while events ("event_id") and
						// check-ins ("Id") get it as a long.
						i.putExtra("id", Long.toString(id));
						final TabGroupActivity parentActivity = (TabGroupActivity) Lists.this
								.getParent();
						parentActivity.startChildActivity(
								"profile_details_page" + id, i);
					} else if(mType == EVENT_ALL_LIST){
						final Intent i = new Intent(Lists.this.getParent(),
								EventDetails.class);
						i.putExtra("event_id", id);
						final TabGroupActivity parentActivity = (TabGroupActivity) Lists.this
								.getParent();
						parentActivity.startChildActivity(
								"events_details_page" + id, i);
					} else if(mType == CHECKIN_ALL_LIST){
						final Intent i = new Intent(Lists.this.getParent(),
								PlacesDetails.class);
						i.putExtra("Id", id);
						final TabGroupActivity parentActivity = (TabGroupActivity) Lists.this
								.getParent();
						parentActivity.startChildActivity(
								"checkin_details_page" + id, i);
					}
				}
			}
		});

		// Stops and hides the loader whenever the "stop_animation" broadcast arrives.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				if (mLodingAnim != null && mLoader != null) {
					mLodingAnim.stop();
					mLoader.setVisibility(View.GONE);
				}
			}
		};

		this.registerReceiver();

	}

	/**
	 * Shows the loader 500 ms later while any background thread still runs then, otherwise hides it
	 * at once.
	 */
	private void startStopAnimation() {
		if (CrowdSpottrUtils.isAnyThreadRunning()) {
			if (mLodingAnim != null && mLoader != null) {
				final Runnable runnable = new Runnable() {
					public void run() {
						// The state is checked again after the delay, so a thread that ended in
						// the meantime does not bring the loader back.
						if (CrowdSpottrUtils.isAnyThreadRunning()) {
							mLoader.setVisibility(View.VISIBLE);
							mLodingAnim.start();
						}
					}
				};

				mLoader.postDelayed(runnable, 500);
			}
		} else {
			mLoader.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The managed cursors are closed first, then the database they read.
		super.onDestroy();
		mHelper.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(mReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.registerReceiver();
		// The loader state is set again on resume, since a broadcast sent while paused is not
		// received.
		if (mType == FRIENDS_LIST) {
			startStopAnimation();
		}
	}

	private void registerReceiver() {
		this.registerReceiver(mReceiver, new IntentFilter("stop_animation"));
	}

	/**
	 * Runs on the AsyncFacebookRunner worker thread. Each element of "data" must have a "place"
	 * object with "name", plus "id" and "created_time"; if any of these is missing, the
	 * JSONException aborts the whole list and the adapter stays unchanged.
	 */
	public void onComplete(final String response, final Object state) {
		JSONArray jsonArray;
		try {
			final JSONTokener tokener = new JSONTokener(response);
			JSONObject object = (JSONObject) tokener.nextValue();
			jsonArray = object.getJSONArray("data");
			final CheckinArray[] holder = new CheckinArray[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				object = jsonArray.getJSONObject(i);
				final JSONObject place = object.getJSONObject("place");
				holder[i] = new CheckinArray();
				holder[i].setmLocation(place.getString("name"));
				holder[i].setmCheckinId(object.getString("id"));
				// Keeps only the first 19 characters of the time string; a shorter string throws
				// StringIndexOutOfBoundsException, which the catch below does not handle.
				holder[i].setmCheckinTime(object.getString("created_time")
						.substring(0, 19));
			}
			// The adapter is set on the parent's UI thread because the list view may only be
			// changed there.
			getParent().runOnUiThread(new Runnable() {
				public void run() {

					Lists.this.setListAdapter(new ProfileCheckinListAdapter(Lists.this
							.getParent(), R.layout.checkin_item,
							R.checkin_list.friend_name, holder));

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The error callbacks ignore failures, so a failed request leaves the list empty.
	 */
	public void onIOException(final IOException e, final Object state) {
	}

	public void onFileNotFoundException(final FileNotFoundException e,
			final Object state) {
	}

	public void onMalformedURLException(final MalformedURLException e,
			final Object state) {
	}

	public void onFacebookError(final FacebookError e, final Object state) {
	}

	/**
	 * Holds one parsed check-in (place name, check-in id and time) for ProfileCheckinListAdapter.
	 */
	public class CheckinArray {
		private String mCheckinId;
		private String mLocation;
		private String mCheckinTime;

		public String getmCheckinId() {
			return mCheckinId;
		}

		public void setmCheckinId(final String mCheckinId) {
			this.mCheckinId = mCheckinId;
		}

		public String getmLocation() {
			return mLocation;
		}

		public void setmLocation(final String mLocation) {
			this.mLocation = mLocation;
		}

		public String getmCheckinTime() {
			return mCheckinTime;
		}

		public void setmCheckinTime(final String mCheckinTime) {
			this.mCheckinTime = mCheckinTime;
		}
	}

	/**
	 * Tapping the tab that is already active does nothing. Switching updates both buttons'
	 * selected state and re-queries for the new mode.
	 */
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.friends_list.top_list:
			if (mMode != TOP_MODE) {
				mAbcList.setSelected(false);
				mTopList.setSelected(true);
				mMode = TOP_MODE;
				Lists.this.createQueryAndSetAdapter();
			}
			break;
		case R.friends_list.abc_list:
			if (mMode != ABC_MODE) {
				mTopList.setSelected(false);
				mAbcList.setSelected(true);
				mMode = ABC_MODE;
				Lists.this.createQueryAndSetAdapter();
			}
			break;
		default:
			break;
		}
	}
}

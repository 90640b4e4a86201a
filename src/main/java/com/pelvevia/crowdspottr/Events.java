/*
 * Shows the user's events as a list in one of two modes, friends-popular (mMode 0) or upcoming
 * (mMode 1). Each mode is a content provider query fed to EventsFriendsAdapter, and the two
 * buttons switch mode and rebuild the adapter. The options menu starts a refresh through
 * CrowdSpottrService and shows a loading animation, which a "stop_animation" broadcast hides.
 * Tapping a row opens EventDetails inside the parent TabGroupActivity. Long-pressing a row sends
 * an RSVP to Facebook on a worker thread, then shows a toast and records the status in the local
 * event_friend table on the main thread through mHandler.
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
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.data.DatabaseHelper;
import com.pelvevia.crowdspottr.data.EventsFriendsAdapter;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.R;

import java.io.IOException;
import java.net.MalformedURLException;

public class Events extends ListActivity implements View.OnClickListener {

	private Button mPopularButton;
	private Button mUpcomingButton;
	private ListView mListView;
	/**
	 * 0 selects the friends-popular query and 1 the upcoming query; onClick changes it and
	 * createAdapters reads it.
	 */
	private int mMode;
	private ImageView mLoader;
	private BroadcastReceiver mReceiver;
	/**
	 * Read back from mLoader's background in onCreate; started and stopped together with mLoader's
	 * visibility.
	 */
	private AnimationDrawable mLodingAnim;
	/**
	 * Created on the main thread in onCreate, so worker threads and delayed tasks post their UI
	 * work through it.
	 */
	private Handler mHandler;
	/**
	 * Cursor behind the friends adapter; createAdapters closes and replaces it, and onDestroy
	 * closes it.
	 */
	private Cursor mFriendsCursor;
	private Cursor mUpcomingCursor;
	/**
	 * Built with the parent activity's context; updateDatabase uses it to write the event_friend
	 * table directly.
	 */
	private DatabaseHelper mHelper;

	public boolean onCreateOptionsMenu(Menu menu) {
		prepareOptions(menu);
		return true;
	}

	/**
	 * Preparing menu option
	 */
	private void prepareOptions(Menu menu) {
		// The refresh item (id 0) is disabled while any background thread runs, so the menu cannot
		// start a second refresh.
		if (CrowdSpottrUtils.isAnyThreadRunning()) {
			menu.add(0, 0, 0, getResources().getString(R.string.refresh))
					.setIcon(
							getResources().getDrawable(
									R.drawable.ic_menu_refresh)).setEnabled(
							false);
		} else {
			menu.add(0, 0, 0,
					getResources().getString(R.string.refresh)).setIcon(
					getResources().getDrawable(R.drawable.ic_menu_refresh))
					.setEnabled(true);
		}
		// Ids 0 and 1 must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 1,
				getResources().getString(R.string.settings)).setIcon(
				getResources().getDrawable(android.R.drawable.ic_menu_preferences));
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {

		// This runs before each showing of the menu; clearing and rebuilding it lets the refresh
		// item's enabled state follow the current thread status, and without the clear the items
		// would pile up.
		menu.clear();
		prepareOptions(menu);

		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();

		if (mFriendsCursor != null) {
			mFriendsCursor.close();
		}

		if (mUpcomingCursor != null) {
			mUpcomingCursor.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Refresh
		case 0:

			// Without a network connection the refresh item does nothing and shows no message.
			if (CrowdSpottrUtils.isNetworkConnected(getApplicationContext())) {

				Intent i = new Intent("refresh_events");
				// The intent uses the parent activity as context because this activity runs inside
				// a tab host.
				i.setClass(getParent(), CrowdSpottrService.class);
				startService(i);

				// The check runs 500 ms after the service start request, and startStopAnimation
				// waits another 500 ms before it shows the loader, so the loader appears only if a
				// thread is running by then.
				mHandler.postDelayed(new Runnable() {

					public void run() {
						startStopAnimation();

					}
				}, 500);

			}

			break;

		case 1:

			CrowdSpottrUtils.launchSetting(this);

			break;

		default:
			break;
		}
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires this call before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.events);

		mHandler = new Handler();
		mHelper = new DatabaseHelper(getParent());
		
		mPopularButton = (Button) findViewById(R.events.friends);
		mUpcomingButton = (Button) findViewById(R.events.upcoming);

		mLoader = (ImageView) findViewById(R.events.loading);
		// The background is set to the animation resource and then read back, and the cast
		// requires that resource to be a frame animation.
		mLoader.setBackgroundResource(R.drawable.loading_animation);
		mLodingAnim = (AnimationDrawable) mLoader.getBackground();

		// The popular button starts selected to match mMode 0 and the friends adapter built below.
		mPopularButton.setSelected(true);
		mPopularButton.setOnClickListener(this);
		mUpcomingButton.setOnClickListener(this);

		mListView = getListView();

		mMode = 0;

		// handled the click
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long id) {

					// Clicks are ignored when offline. The row id goes out as "event_id", and the
					// friend count is taken from the tag of the row's friend-count view and cast
					// to String. The cast to TabGroupActivity requires the parent to be that type.
					if (CrowdSpottrUtils.isNetworkConnected(getParent())) {
						Intent i = new Intent(getParent(), EventDetails.class);
						i.putExtra("event_id", id);
						i.putExtra("friend_count", (String) view
								.findViewById(R.events_list.number_of_friends_attending)
								.getTag());
						((TabGroupActivity) getParent()).startChildActivity(
								"EventDetails", i);
					}
			}
		});

		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

				// Item ids 0, 1 and 2 (attend, maybe, no) are the cases in onContextItemSelected
				// and the rsvpMode values for updateDatabase.
				menu.setHeaderTitle(getResources().getString(
						R.string.rsvp_status));
				menu.add(0, 0, 0, getResources().getString(R.string.attend));
				menu.add(0, 1, 1, getResources().getString(R.string.maybe));
				menu.add(0, 2, 2, getResources().getString(R.string.no));

			}
		});

		// Now create a simple cursor adapter and set it to display
		EventsFriendsAdapter mAdapter = new EventsFriendsAdapter(getParent(),
				R.layout.event_item, mFriendsCursor = getContentResolver()
						.query(CrowdSpottrProvider.CONTENT_URI_FRIENDS_POPULAR_VIRTUAL_TABLE,
								null, null, null, null), new String[] { "name",
						"friends" }, new int[] {
						R.events_list.event_name,
						R.events_list.number_of_friends_attending }, 2);
		// The initial mode-0 adapter matches the one createAdapters builds. Its cursor is kept in
		// mFriendsCursor so that a later mode switch or onDestroy closes it.
		setListAdapter(mAdapter);

		// Shows the loader if a refresh is already running when the screen opens.
		startStopAnimation();

		// Any "stop_animation" broadcast stops and hides the loader; the null checks guard against
		// it arriving before setup is done.
		mReceiver = new BroadcastReceiver() {

			public void onReceive(Context context, Intent intent) {
				if (mLoader != null && mLodingAnim != null) {
					mLodingAnim.stop();
					mLoader.setVisibility(View.GONE);
				}
			}
		};
		registerReceiver();
	}

	private void registerReceiver() {
		registerReceiver(mReceiver, new IntentFilter("stop_animation"));
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		super.onPause();
		// While the activity is paused, stop broadcasts are missed, so onResume calls
		// startStopAnimation to bring the loader in line with the current thread state.
		unregisterReceiver(mReceiver);
	}

	/**
	 * Shows and starts the loading animation while a refresh thread runs,
	 * hides it otherwise
	 */
	private void startStopAnimation() {
		// Showing waits 500 ms, and happens only if a thread still runs then, but hiding happens
		// at once.
		if (CrowdSpottrUtils.isAnyThreadRunning()) {
			if (mLodingAnim != null && mLoader != null) {
				mLoader.postDelayed(new Runnable() {

					public void run() {
						if (CrowdSpottrUtils.isAnyThreadRunning()) {
							mLoader.setVisibility(View.VISIBLE);
							mLodingAnim.start();
						}
					}
				}, 500);

			}
		} else {
			mLoader.setVisibility(View.GONE);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.ListActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		startStopAnimation();

		registerReceiver();
	}

	/**
	 * Update local database
	 */
	private void updateDatabase(int rsvpMode, long eventID) {

		// 0 is attending, 1 unsure, 2 declined, and any other value does nothing. Each branch
		// inserts a "me" row for the event if none exists, otherwise updates its status. The insert
		// relies on event_friend having three columns in the order event id, friend id, status.
		if (rsvpMode == 0) {
			// Example: eventID 12345 selects where event_id='12345' and friend_id='me'. If there
			// is no such row, ('12345','me','attending') is inserted, and otherwise that row's
			// rsvp_status is set to 'attending'.
			Cursor c = mHelper.getWritableDatabase().rawQuery(
					"select * from event_friend where event_id='" + eventID
							+ "' and friend_id='me'", null);

			if (c.getCount() == 0) {
				c.close();

				mHelper.getWritableDatabase().execSQL(
						"insert into event_friend values(?,?,?)",
						new String[] { Long.toString(eventID), "me",
								"attending" });
			} else {
				// update
				mHelper.getWritableDatabase().execSQL(
						"update event_friend set rsvp_status='"
								+ "attending" + "' where event_id='"
								+ eventID + "' and friend_id='me';");
			}

			c.close();

		} else if (rsvpMode == 1) {
			Cursor c = mHelper.getWritableDatabase().rawQuery(
					"select * from event_friend where event_id='" + eventID
							+ "' and friend_id='me'", null);

			if (c.getCount() == 0) {
				c.close();
				mHelper.getWritableDatabase().execSQL(
						"insert into event_friend values(?,?,?)",
						new String[] { Long.toString(eventID), "me",
								"unsure" });
			} else {
				// update
				mHelper.getWritableDatabase().execSQL(
						"update event_friend set rsvp_status='"
								+ "unsure"
								+ "' where event_id='" + eventID
								+ "' and friend_id='me';");
			}

			c.close();
		} else if (rsvpMode == 2) {

			Cursor c = mHelper.getWritableDatabase().rawQuery(
					"select * from event_friend where event_id='" + eventID
							+ "' and friend_id='me'", null);

			if (c.getCount() == 0) {
				c.close();

				mHelper.getWritableDatabase().execSQL(
						"insert into event_friend values(?,?,?)",
						new String[] { Long.toString(eventID), "me",
								"declined" });
			} else {
				// update
				mHelper.getWritableDatabase().execSQL(
						"update event_friend set rsvp_status='"
								+ "declined" + "' where event_id='"
								+ eventID + "' and friend_id='me';");
			}

			c.close();

		}

	}

	/**
	 * menuInfo.id is the row id of the long-pressed item and is used as the Facebook event id, so
	 * id 12345 with "attend" posts to "12345/attending" with method POST.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		final Bundle params = new Bundle();
		params.putString("method", "POST");

		switch (item.getItemId()) {
		case 0:

			new Thread() {
				public void run() {

					String responce = null;

					try {

						// The request runs off the main thread. An exception is printed and leaves
						// responce null, which falls into the error branch below.
						responce = FacebookSingleton.getFacebook().request(
								menuInfo.id + "/attending", params);

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Only the exact response "true" counts as success. The toast and the database
					// write are posted to the main thread, and the local row changes only after
					// the server has accepted the RSVP.
					if ("true".equals(responce)) {
						mHandler.post(new Runnable() {

							public void run() {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.event_details_attending),
										Toast.LENGTH_SHORT).show();

								updateDatabase(0, menuInfo.id);

							}
						});

					} else {
						mHandler.post(new Runnable() {

							public void run() {
								Toast.makeText(getApplicationContext(),
										"Error you..can't attend event now",
										Toast.LENGTH_SHORT).show();

							}
						});

					}
				}
			}.start();

			break;

		case 1:
			new Thread() {
				public void run() {

					String responce = null;

					try {

						// Same flow as "attend", but with the "/maybe" path and rsvpMode 1
						// ("unsure").
						responce = FacebookSingleton.getFacebook().request(
								menuInfo.id + "/maybe", params);

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if ("true".equals(responce)) {
						mHandler.post(new Runnable() {

							public void run() {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.event_details_maybe),
										Toast.LENGTH_SHORT).show();

								updateDatabase(1, menuInfo.id);

							}
						});

					} else {
						mHandler.post(new Runnable() {

							public void run() {
								Toast.makeText(getApplicationContext(),
										"Error!!", Toast.LENGTH_SHORT).show();

							}
						});

					}
				}
			}.start();

			break;

		case 2:

			new Thread() {
				public void run() {

					String responce = null;

					try {

						// Same flow, with the "/declined" path and rsvpMode 2 ("declined").
						responce = FacebookSingleton.getFacebook().request(
								menuInfo.id + "/declined", params);

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if ("true".equals(responce)) {
						mHandler.post(new Runnable() {

							public void run() {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.event_details_decline),
										Toast.LENGTH_SHORT).show();
								updateDatabase(2, menuInfo.id);

							}
						});

					} else {
						mHandler.post(new Runnable() {

							public void run() {
								Toast.makeText(getApplicationContext(),
										"Error!!", Toast.LENGTH_SHORT).show();

							}
						});

					}
				}
			}.start();

			break;
		default:
			break;
		}
		// Returns at once; the request thread finishes later, and the menu result does not wait
		// for it.
		return super.onContextItemSelected(item);
	}

	/**
	 * Create adapter according to mode
	 */
	private void createAdapters() {
		// Each call runs a fresh query and replaces the list adapter. The mode's previous cursor,
		// no longer shown, is closed first. Modes other than 0 and 1 leave the list as it is.
		if (mMode == 0) {

			if (mFriendsCursor != null) {
				mFriendsCursor.close();
			}
			// Columns "name" and "friends" are bound to the event-name and friend-count views, the
			// same as in onCreate.
			EventsFriendsAdapter adapter = new EventsFriendsAdapter(getParent(),
					R.layout.event_item, mFriendsCursor = getContentResolver()
							.query(CrowdSpottrProvider.CONTENT_URI_FRIENDS_POPULAR_VIRTUAL_TABLE,
									null, null, null, null), new String[] { "name",
							"friends" }, new int[] {
							R.events_list.event_name,
							R.events_list.number_of_friends_attending }, 2);
			setListAdapter(adapter);
		}

		else if (mMode == 1) {

			if (mUpcomingCursor != null) {
				mUpcomingCursor.close();
			}
			// The upcoming query uses the same column-to-view mapping, so a row looks the same in
			// both modes.
			EventsFriendsAdapter adapter = new EventsFriendsAdapter(getParent(),
					R.layout.event_item, mUpcomingCursor = getContentResolver()
							.query(CrowdSpottrProvider.CONTENT_URI_UPCOMING_EVENTS_VIRTUAL_TABLE,
									null, null, null, null), new String[] {
							"name", "friends" }, new int[] {
							R.events_list.event_name,
							R.events_list.number_of_friends_attending }, 2);
			setListAdapter(adapter);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View button) {
		switch (button.getId()) {
		case R.events.friends:
			// Tapping the button for the mode already shown does nothing, which avoids a needless
			// requery.
			if (mMode != 0) {
				mUpcomingButton.setSelected(false);
				mPopularButton.setSelected(true);
				mMode = 0;
				createAdapters();
			}

			break;

		case R.events.upcoming:
			if (mMode != 1) {
				mPopularButton.setSelected(false);
				mUpcomingButton.setSelected(true);
				mMode = 1;
				createAdapters();
			}

			break;

		default:
			break;
		}

	}
	
}

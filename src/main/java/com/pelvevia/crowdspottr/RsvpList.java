/*
 * Lists events in one of three modes: attending (0), maybe (1) or bookmarked (2). The mode comes
 * from the rsvp_list_type extra and changes when the user taps a mode button. Each mode starts an
 * asynchronous query through the inner Query handler, which puts a CalendarListsAdapter on the
 * list when the results arrive. Tapping a row opens EventDetails inside the parent tab group, and
 * only when a network is connected. A loading animation shows while a background thread runs, and
 * a "stop_animation" broadcast hides it.
 */
package com.pelvevia.crowdspottr;

import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvevia.crowdspottr.data.CalendarListsAdapter;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.R;

import java.lang.ref.WeakReference;

public class RsvpList extends ListActivity implements View.OnClickListener {

    /**
     * 0 means attending, 1 means maybe and 2 means bookmarked; onClick compares against this value
     * so tapping the current mode does not run the query again.
     */
    private int mMode;

    private Button mCalendar;

    private Button mAttending;

    private Button mMaybe;

    private Button mBookmarked;

    private ImageView mLoader;
    
    private AnimationDrawable mLodingAnim;
    
    private BroadcastReceiver mReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rsvp);
        // Defaults to 0 when the extra is missing; any value outside 0 to 2 starts no query and
        // selects no button.
        mMode = getIntent().getIntExtra("rsvp_list_type", 0);
        mCalendar = (Button)findViewById(R.rsvp.calender_button);
        mAttending = (Button)findViewById(R.rsvp.attending_button);
        mMaybe = (Button)findViewById(R.rsvp.maybe_button);
        mBookmarked = (Button)findViewById(R.rsvp.bookmarked_button);
        mLoader = (ImageView) findViewById(R.calendar.loading);
        mLoader.setBackgroundResource(R.drawable.loading_animation);
        // The background was just set from the animation resource, so this cast holds.
        mLodingAnim = (AnimationDrawable) mLoader.getBackground();
        mCalendar.setOnClickListener(this);
        mAttending.setOnClickListener(this);
        mMaybe.setOnClickListener(this);
        mBookmarked.setOnClickListener(this);
        Query q = new Query(this);
        if (mMode == 0) {
            // Token 0 runs the RSVP virtual-table query with "attending" as its only selection
            // argument; onQueryComplete uses the token to choose the columns to bind.
            q.startQuery(0, new Object(), CrowdSpottrProvider.CONTENT_URI_RSVP_LIST_VIRTUAL_TABLE,
                    null, null, new String[] {
                        "attending"
                    }, null);
            mMaybe.setSelected(false);
            mAttending.setSelected(true);
        } else if (mMode == 1) {
            q.startQuery(0, new Object(), CrowdSpottrProvider.CONTENT_URI_RSVP_LIST_VIRTUAL_TABLE,
                    null, null, new String[] {
                        "unsure"
                    }, null);
            mAttending.setSelected(false);
            mMaybe.setSelected(true);
        } else if (mMode == 2) {
            // Token 1 queries the bookmarks table with no filter; its rows bind start_time instead
            // of start_date.
            q.startQuery(1, new Object(), CrowdSpottrProvider.Bookmarks.CONTENT_URI, null, null,
                    null, null);
            mAttending.setSelected(false);
            mMaybe.setSelected(false);
            mBookmarked.setSelected(true);
        }
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, final long id) {
                // With no network the tap is silently ignored; the row id is passed on as
                // event_id.
                if (CrowdSpottrUtils.isNetworkConnected(RsvpList.this.getParent())) {
                    Intent i = new Intent(RsvpList.this.getParent(), EventDetails.class);
                    i.putExtra("event_id", id);
                    TabGroupActivity parentActivity = (TabGroupActivity)RsvpList.this.getParent();
                    // The child tag includes the mode, for example "EventDetails_For_rsvp_mode1"
                    // when opened from the maybe list.
                    parentActivity.startChildActivity("EventDetails_For_rsvp_mode"
                            + RsvpList.this.mMode, i);
                }
            }
        });
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // When the background work signals that it has ended, the animation stops and the
                // loader is hidden.
                if( (mLodingAnim != null) && (mLoader != null) ) {
                    mLodingAnim.stop();
                    mLoader.setVisibility(View.GONE);
                }
            }

        };
        registerReceiver();
        startStopAnimation();
    }

    private void registerReceiver() {
        registerReceiver(mReceiver, new IntentFilter("stop_animation"));
    }
    
    /**
     * If a background thread is running, the loader appears and animates after 500 ms, unless the
     * thread has ended by then. Otherwise it is hidden at once.
     */
    private void startStopAnimation() {
        if(CrowdSpottrUtils.isAnyThreadRunning()) {
            if( (mLodingAnim != null) && (mLoader != null) ) {
                // The delay keeps the loader hidden for work that finishes quickly, and the check
                // inside the runnable skips showing it if the work is already done.
                mLoader.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(CrowdSpottrUtils.isAnyThreadRunning()) {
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
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 matches case 0 in onOptionsItemSelected.
        menu.add(0, 0, 0, getResources().getString(R.string.settings)).setIcon(
                getResources().getDrawable(android.R.drawable.ic_menu_preferences));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                CrowdSpottrUtils.launchSetting(this);
                return true;
            default:
                return false;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening for the broadcast while the screen is paused; onResume registers the
        // receiver again.
        unregisterReceiver(mReceiver);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }
    
    @Override
    public void onClick(View v) {
        // A new handler is made on each click, even though the calendar button and the current
        // mode's button never use it.
        Query q = new Query(this);
        switch (v.getId()) {
            case R.rsvp.calender_button:
                // The calendar button closes this list, returning to the activity below it.
                RsvpList.this.finish();
                break;
            case R.rsvp.attending_button:
                // Each mode button acts only when that mode is not already showing; it then
                // updates mMode, the button states and the query together.
                if (mMode != 0) {
                    mMode = 0;
                    mMaybe.setSelected(false);
                    mBookmarked.setSelected(false);
                    mAttending.setSelected(true);
                    q.startQuery(0, new Object(),
                            CrowdSpottrProvider.CONTENT_URI_RSVP_LIST_VIRTUAL_TABLE, null, null,
                            new String[] {
                                "attending"
                            }, null);
                }
                break;
            case R.rsvp.maybe_button:
                if (mMode != 1) {
                    mMode = 1;
                    mAttending.setSelected(false);
                    mBookmarked.setSelected(false);
                    mMaybe.setSelected(true);
                    q.startQuery(0, new Object(),
                            CrowdSpottrProvider.CONTENT_URI_RSVP_LIST_VIRTUAL_TABLE, null, null,
                            new String[] {
                                "unsure"
                            }, null);
                }
                break;
            case R.rsvp.bookmarked_button:
                if (mMode != 2) {
                    mMode = 2;
                    mAttending.setSelected(false);
                    mMaybe.setSelected(false);
                    mBookmarked.setSelected(true);
                    q.startQuery(1, new Object(), CrowdSpottrProvider.Bookmarks.CONTENT_URI, null,
                            null, null, null);
                }
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending query does not keep it alive. Results are dropped, and
     * their cursor closed, if the activity is gone or finishing, or if the cursor is null.
     */
    private class Query extends AsyncQueryHandler {
        private WeakReference<RsvpList> mReference;

        public Query(Context ctx) {
            super(ctx.getContentResolver());
            // The cast requires ctx to be a RsvpList; both places that create a Query pass this.
            mReference = new WeakReference<RsvpList>((RsvpList)ctx);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            RsvpList activity = mReference.get();
            switch (token) {
                case 0:
                    if (activity != null && !activity.isFinishing() && cursor != null) {
                        // Binds name and start_date to the two text views of each row, using the
                        // parent activity as the adapter's context.
                        RsvpList.this.setListAdapter(new CalendarListsAdapter(
                                RsvpList.this.getParent(), R.layout.rsvp_list_item, cursor,
                                new String[] {
                                        "name", "start_date"
                                }, new int[] {
                                        R.rsvp_list_item.event_name, R.rsvp_list_item.event_start_date
                                }));
                        // The activity manages the cursor from here on, so it follows the
                        // activity's lifecycle.
                        RsvpList.this.startManagingCursor(cursor);
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    break;
                case 1:
                    if (activity != null && !activity.isFinishing() && cursor != null) {
                        // Bookmark rows bind start_time to the same date view and pass an extra
                        // true argument to the adapter.
                        RsvpList.this.setListAdapter(new CalendarListsAdapter(
                                RsvpList.this.getParent(), R.layout.rsvp_list_item, cursor,
                                new String[] {
                                        "name", "start_time"
                                }, new int[] {
                                        R.rsvp_list_item.event_name, R.rsvp_list_item.event_start_date
                                }, true));
                        RsvpList.this.startManagingCursor(cursor);
                    } else if (cursor != null) {
                        cursor.close();
                    }
                    break;
            }
        }
    }
}

/*
 * Shows a month grid in CalendarView. Previous and next buttons move the grid and relabel the
 * month, and three buttons open RsvpList inside the parent TabGroupActivity with rsvp_list_type 0,
 * 1 or 2. Touching a day does one of two things: when the activity was started with ACTION_PICK or
 * ACTION_GET_CONTENT it hands year, month and day back to the caller; otherwise it runs an
 * asynchronous provider query for that date and shows the row count in the events label. A loading
 * spinner follows background fetch state: startStopAnimation may show it, and a receiver for the
 * "stop_animation" action hides it. The receiver is registered on create and on resume and
 * unregistered on pause.
 */
package com.pelvevia.crowdspottr.Calendar;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.crowdspottr.RsvpList;
import com.pelvevia.crowdspottr.TabGroupActivity;
import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class CalendarActivity extends Activity implements CalendarView.OnCellTouchListener, View.OnClickListener
{
	public static final String MIME_TYPE = "vnd.android.cursor.dir/vnd.exina.android.calendar.date";
	private CalendarView	mView	= null;
	private ImageButton mPrevious;
	private ImageButton mNext;
    private Button mAttending;
    private Button mMaybe;
    private Button mBookmark;
    private TextView 	mNameOfMonth;
    private TextView	mEventsCount;
    private ImageView mLoader; 
    private AnimationDrawable mLodingAnim;
    private BroadcastReceiver	mReceiver;    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.calendar );
        mView = (CalendarView) findViewById( R.calendar.calendar_view );
		mPrevious = (ImageButton) findViewById( R.calendar.previous_button );
		mNext = (ImageButton) findViewById( R.calendar.next_button );
		mNameOfMonth = (TextView) findViewById( R.calendar.name_of_month );
		mAttending = (Button)findViewById( R.calendar.attending_button );
	    mMaybe = (Button)findViewById( R.calendar.maybe_button );
	    mEventsCount = (TextView)findViewById(R.calendar.events_count);
	    mBookmark = (Button)findViewById(R.calendar.bookmarked_button);
	    mLoader = (ImageView)findViewById( R.calendar.loading);
		mLoader.setBackgroundResource(R.drawable.loading_animation);
		// The AnimationDrawable must be read back from the background just set, because the
		// receiver and startStopAnimation start and stop this instance.
		mLodingAnim = (AnimationDrawable) mLoader.getBackground();
		
	    mAttending.setOnClickListener( this );
	    mMaybe.setOnClickListener( this );
	    mBookmark.setOnClickListener( this );
		// getMonth() is used as a java.util.Calendar month index here, in onTouch and in the
		// navigation handlers, so 0 labels January.
		mNameOfMonth.setText(DateUtils.getMonthString(mView.getMonth(), DateUtils.LENGTH_LONG));
		
		mView.setOnCellTouchListener( this );
		mPrevious.setOnClickListener( this );
		mNext.setOnClickListener( this );

		Button calendarButton = (Button) findViewById( R.calendar.calender_button );
		// Only its selected state is set; it gets no click listener in this class.
		calendarButton.setSelected( true );

		mReceiver = new BroadcastReceiver()
		{
			
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Hides the spinner on any "stop_animation" broadcast, without rechecking whether
				// another fetch is still running.
				if(mLodingAnim!=null && mLoader!=null){
					mLodingAnim.stop();
					mLoader.setVisibility(ImageView.GONE);
				}
				
			}
		};
		registerReceiver();
		startStopAnimation();
	}
    
    /**
     * The spinner is shown only while some background fetch is running. It appears after a 500 ms
     * delay if the fetch still runs then, and otherwise it is hidden at once.
     */
    private void startStopAnimation(){
    	if(CrowdSpottrUtils.isAnyThreadRunning())
    	{
    		if(mLodingAnim!=null && mLoader!=null)
    		{
    			mLoader.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// Rechecked after the delay, so a fetch that ends within 500 ms never
						// makes the spinner appear.
						if(CrowdSpottrUtils.isAnyThreadRunning())
						{
							mLoader.setVisibility(ImageView.VISIBLE);
							mLodingAnim.start();
						}
					}
				}, 500);
    		}
    	}
    	else
    	{
    		mLoader.setVisibility(ImageView.GONE);
    	}
    }
    
    private void registerReceiver(){
		registerReceiver(mReceiver, new IntentFilter("stop_animation"));
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		// Item id 0 is the value onOptionsItemSelected switches on.
		MenuItem settings = menu.add(Menu.NONE, 0, Menu.NONE, getResources().getString(R.string.settings));
		settings.setIcon(getResources().getDrawable(android.R.drawable.ic_menu_preferences));

		return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean success = false;
		switch(item.getItemId())
		{
			case 0:
				// Launch Settings Activity
				CrowdSpottrUtils.launchSetting(this);
				success = true;
				break;
		}
		// Any other item id returns false, marking the selection as not handled here.
		return success;
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
    @Override
    protected void onStart( )
    {
    	super.onStart();
        // The view receives the arrow buttons on every start, after onCreate has looked them up.
        mView.setNavigationControls( mPrevious, mNext );
    }

    public void onTouch( Cell cell )
    {
        final int day = cell.getDayOfMonth();

        Intent intent = getIntent( );
        final String action = intent.getAction( );
        
        // The starting intent must carry an action, since a null action would throw on this call.
        if ( action.equals( Intent.ACTION_PICK ) || action.equals( Intent.ACTION_GET_CONTENT ) )
        {
            final Intent ret = new Intent( );
            // The month extra is the view's Calendar month index, so a touch on day 5 of the third
            // month returns month 2 and day 5.
            ret.putExtra( "year", mView.getYear( ) );
            ret.putExtra( "month", mView.getMonth( ) );
            ret.putExtra( "day", cell.getDayOfMonth( ) );
            setResult( RESULT_OK, ret );
            finish( );
        }
        else
        {
        	// Only year, month and day are overwritten on the current time, and the yyyy-MM-dd
        	// format drops the time of day, so day 7 of month index 0 gives a string ending in
        	// "-01-07".
        	Calendar c = Calendar.getInstance( );
        	c.set( Calendar.YEAR, mView.getYear( ) );
        	c.set( Calendar.MONTH, mView.getMonth( ) );
        	c.set( Calendar.DAY_OF_MONTH, day );
        	
        	Query q = new Query(this);
        	// Token 1 is the value onQueryComplete switches on. The selection is null and the
        	// formatted date is the only selection argument, so that argument is the only place
        	// the chosen day reaches the query.
        	q.startQuery(1, new Object(), 
        			CrowdSpottrProvider.CONTENT_URI_CANLENDAR_LIST_VIRTUAL_TABLE, 
        			null, 
        			null, 
        			new String[] {DateFormat.format("yyyy-MM-dd", c).toString()}, 
        			null);
        }
    }
    
    /**
     * Delivers the count query's result back to the activity through a weak reference, so a result
     * that arrives after the activity is gone is dropped.
     */
    private class Query extends AsyncQueryHandler {
    	
    	private WeakReference<CalendarActivity> mReference;

		public Query(Context context) {
			super(context.getContentResolver());
			// The context passed in must be a CalendarActivity, or this cast throws.
			mReference = new WeakReference<CalendarActivity>((CalendarActivity)context);
		}
		
		@Override
		protected void onQueryComplete(int token, Object cookie, final Cursor cursor)
		{
			CalendarActivity activity = mReference.get();
			switch ( token )
			{
				case 1:
				{
					// A missing activity, one that is finishing, or a null cursor leaves the label
					// unchanged.
					if(activity == null || activity.isFinishing()||cursor == null)
					{
						break;
					}
					activity.runOnUiThread( new Runnable( ){
						public void run( )
						{
							// The indicator strings are appended straight after the count: 3 rows
							// give "3" plus the plural indicator, 1 row gives the singular one,
							// and 0 rows give the empty-list text alone.
							if ( cursor.getCount( ) > 1 )
							{
								mEventsCount.setText(cursor.getCount( ) + getResources().getString(R.string.calendar_events_indicator));
							}
							else if ( cursor.getCount( ) == 1 )
							{
								mEventsCount.setText(cursor.getCount( ) + getResources().getString(R.string.calendar_event_indicator));
							}
							else
							{
								mEventsCount.setText(getResources().getString(R.string.calendar_list_empty));
							}
						}
					});
					// The handler was created on the UI thread in onTouch, so this callback runs
					// there and runOnUiThread executes the runnable at once. The count is
					// therefore read before the cursor is closed.
					cursor.close();
					break;
				}
				default:
					break;
			}
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// Registering again here pairs with the unregister in onPause.
		registerReceiver();
		startStopAnimation();
		if(mView!=null){
			// Redraws the grid so data stored while the activity was paused shows on return.
			mView.refreshCalendar();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v)
	{
		Intent launchIntent = null;
		// Each RSVP button starts RsvpList inside the parent, which must be a TabGroupActivity for
		// the casts below to succeed; the extra selects the list type.
		switch ( v.getId( ) )
		{
			case R.calendar.attending_button:
				launchIntent = new Intent(getParent(), RsvpList.class);
				launchIntent.putExtra("rsvp_list_type", 0);
				((TabGroupActivity) getParent()).startChildActivity("Rsvp_list_attending", launchIntent);
				break;
			case R.calendar.maybe_button:
				launchIntent = new Intent(getParent(), RsvpList.class);
				launchIntent.putExtra("rsvp_list_type", 1);
				((TabGroupActivity) getParent()).startChildActivity("Rsvp_list_maybe", launchIntent);
				break;
			case R.calendar.bookmarked_button:
				launchIntent = new Intent(getParent(), RsvpList.class);
				launchIntent.putExtra("rsvp_list_type", 2);
				((TabGroupActivity) getParent()).startChildActivity("Rsvp_list_maybe", launchIntent);
				break;
			case R.calendar.previous_button:
				// The month label is reset after each move so it follows the grid.
				if ( mView != null )
				{
					mView.previousMonth( );
					mNameOfMonth.setText(DateUtils.getMonthString(mView.getMonth(), DateUtils.LENGTH_LONG));
				}
				break;
			case R.calendar.next_button:
				if ( mView != null )
				{
					mView.nextMonth( );
					mNameOfMonth.setText(DateUtils.getMonthString(mView.getMonth(), DateUtils.LENGTH_LONG));
				}
				break;				
		}
	}
}

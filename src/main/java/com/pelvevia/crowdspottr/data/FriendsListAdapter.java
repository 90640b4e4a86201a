/*
 * Binds cursor rows of friends to list items showing a name, an optional profile picture and an
 * optional count line. Two flags fixed at construction choose the count line. Top-list mode shows
 * the events_count column with a singular or plural label. Calendar mode shows the status column
 * and makes every row unclickable. Columns are read by name from the constructor's cursor after
 * moving it to the requested row.
 */
package com.pelvevia.crowdspottr.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelvevia.crowdspottr.ui.ImageLoader;
import com.facebook.android.R;

/**
 * Defines the Adapter class to feed the cursor data to the friends list
 */
public class FriendsListAdapter extends SimpleCursorAdapter {

	private LayoutInflater mLayoutInflator;
	private Cursor mDataCursor;
	/**
	 * isCalendarList stays false unless the seven-argument constructor sets it.
	 */
	private boolean showPicture, isTopList,isCalendarList;
	private SharedPreferences mPrefs;
	private ImageLoader mImageLoader;
	private Context mContext;

	public FriendsListAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, boolean topList) {
		super(context, layout, c, from, to);
		mContext=context;
		mLayoutInflator = LayoutInflater.from(context);
		mDataCursor = c;
		mImageLoader = new ImageLoader(context);
		isTopList = topList;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once, with a default of true, so a later preference change needs a new adapter.
		showPicture = mPrefs.getBoolean("show_pictures", true);

	}

	public FriendsListAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, boolean topList,boolean calendarList) {
		this(context, layout, c, from, to, topList);
		isCalendarList=calendarList;

	}
	
	/**
	 * In calendar mode every row reports disabled, so list clicks do nothing; otherwise the base
	 * adapter decides.
	 */
	@Override
	public boolean isEnabled(int position) {
		if(isCalendarList)
			return false;
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {

			convertView = mLayoutInflator.inflate(R.layout.friends_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.mFriendName = (TextView) convertView
					.findViewById(R.friends_list.friend_name);
			holder.mProfilePicture = (ImageView) convertView
					.findViewById(R.friends_list.profile_pic);
			holder.mCount = (TextView) convertView
					.findViewById(R.friends_list.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		mDataCursor.moveToPosition(position);
		holder.mFriendName.setText(mDataCursor.getString(mDataCursor
				.getColumnIndex("name")));
		
		if(showPicture){
		// The picture URL is built from the row's _id.
		mImageLoader.DisplayImage("https://graph.facebook.com/"+mDataCursor.getString(mDataCursor.getColumnIndex("_id"))+"/picture?type=normal", holder.mProfilePicture);
		}
		else{
			holder.mProfilePicture.setVisibility(View.GONE);
		}
		if (isTopList) {
			holder.mCount.setVisibility(TextView.VISIBLE);
			// The count is compared as text: "1" gets the singular label, anything else, such as
			// "4", the plural one.
			if(mDataCursor.getString(mDataCursor.getColumnIndex("events_count")).equals("1"))
				holder.mCount.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("events_count"))+mContext.getResources().getString(R.string.calendar_event_indicator));
			else
				holder.mCount.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("events_count"))+ mContext.getResources().getString(R.string.calendar_events_indicator));
		}
		// If both flags are set, this runs last, so the status text replaces the events count.
		if(isCalendarList){
			holder.mCount.setVisibility(TextView.VISIBLE);
			holder.mCount.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("status")));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mFriendName, mCount;
		ImageView mProfilePicture;
	}
}

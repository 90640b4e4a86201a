/*
 * Binds cursor rows of events to list items showing the event name, a friends-attending count, a
 * location, a start time and an optional picture. getView reuses recycled rows through a
 * ViewHolder kept in the view tag. It moves the cursor given to the constructor to the requested
 * position and reads each column by name.
 */
package com.pelvevia.crowdspottr.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.pelvevia.crowdspottr.ui.ImageLoader;
import com.facebook.android.R;

/**
 * Defines the adapter class to deliver the cursor data for the events list
 */
public class EventsFriendsAdapter extends SimpleCursorAdapter{

	private LayoutInflater mLayoutInflator;
	private Cursor mDataCursor;
	private ImageLoader mImageLoader;
	private SharedPreferences mPrefs;
	private boolean showPicture;
	private Context mContext;

	public EventsFriendsAdapter(Context context, int layout, Cursor c, String[] from,
			int[] to, int flag) {
		super(context, layout, c, from, to);
		mLayoutInflator = LayoutInflater.from(context);
		mDataCursor = c;
		mImageLoader=new ImageLoader(context);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once, so a change to show_pictures only applies to adapters built afterwards; the
		// default is true.
		showPicture=mPrefs.getBoolean("show_pictures", true);
		mContext=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// A new row is inflated and its views looked up once into a ViewHolder stored as the tag;
		// a recycled row gets its holder back, so every view below must be set again on each call.
		if(convertView==null){
			convertView=mLayoutInflator.inflate(R.layout.event_item,parent,false);
			holder=new ViewHolder();
			holder.eventName=(TextView)convertView.findViewById(R.events_list.event_name);
			holder.noOfFriendsAttending=(TextView)convertView.findViewById(R.events_list.number_of_friends_attending);
			holder.startTime=(TextView)convertView.findViewById(R.events_list.starts_at);
			holder.profilePicture=(ImageView)convertView.findViewById(R.event_list.event_picture);
			holder.location=(TextView)convertView.findViewById(R.events_list.location);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		mDataCursor.moveToPosition(position);
		holder.eventName.setText(mDataCursor.getString(mDataCursor.getColumnIndex("name")));
		// The friends column is compared as text: exactly "1" picks the singular label, any other
		// value such as "3" picks the plural one.
		if(mDataCursor.getString(mDataCursor.getColumnIndex("friends")).equals("1")){
			holder.noOfFriendsAttending.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("friends"))+ mContext.getResources().getString(R.string.single_friend_attending));
		}
		else{
			holder.noOfFriendsAttending.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("friends"))+ mContext.getResources().getString(R.string.multiple_friends_attending));
		}
		// The raw friends count is also kept as the text view's tag.
		holder.noOfFriendsAttending.setTag(mDataCursor.getString(mDataCursor.getColumnIndex("friends")));
		
		// When the location is null, the text view is cleared, since a recycled row holds another
		// event's location.
		if(mDataCursor.getString(mDataCursor.getColumnIndex("location"))!=null)
		holder.location.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("location")));
		else
		holder.location.setText("");
		
		// Month is stored as 1 to 12 but getMonthString takes a 0-based index, so month 3 gives
		// index 2 and the row reads " <time>, <date> <long month name>". Outside 1..12 the start
		// time is hidden, which is why a recycled row sets VISIBLE again.
		int month = Integer.parseInt(mDataCursor.getString(mDataCursor.getColumnIndex("month")));
		if(month>0 && mDataCursor.getInt(mDataCursor.getColumnIndex("month"))<=12){
		holder.startTime.setVisibility(View.VISIBLE);
		holder.startTime.setText(" "+mDataCursor.getString(mDataCursor.getColumnIndex("time"))+", "+mDataCursor.getString(mDataCursor.getColumnIndex("date"))+" "+DateUtils.getMonthString(month-1,DateUtils.LENGTH_LONG));
		}
		else
		holder.startTime.setVisibility(View.GONE);
		
		// The picture URL is built from the row's _id.
		if(showPicture){
			mImageLoader.DisplayImage("https://graph.facebook.com/"+mDataCursor.getString(mDataCursor.getColumnIndex("_id"))+"/picture?type=normal", holder.profilePicture);
		}
		else{
			holder.profilePicture.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder{
		
		TextView eventName,noOfFriendsAttending,startTime,location;
		ImageView profilePicture;
	}
}

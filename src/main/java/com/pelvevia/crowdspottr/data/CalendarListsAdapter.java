/*
 * Binds event rows from a cursor into rsvp_list_item views, reusing recycled rows through a
 * ViewHolder stored in each view's tag. Each row shows the event name, a date column chosen by
 * isBookmarked and, if the show_pictures preference was on at construction, a Graph picture loaded
 * by ImageLoader. getView reads the cursor kept at construction, so the columns/to mapping given
 * to the superclass is not used for these views.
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

public class CalendarListsAdapter extends SimpleCursorAdapter {

	private LayoutInflater mLayoutInflator;
	private SharedPreferences mPrefs;
	private Cursor mDataCursor;
	private ImageLoader mImageLoader;
    
	/**
	 * When false, the start_date column is shown with a leading space; when true, the start_time
	 * column is shown as is.
	 */
	private boolean isBookmarked = false;
	private boolean showPicture;

	static class ViewHolder {
        TextView mEventName;
        TextView mStartDate;
        ImageView mEventPicture;
    }
	
	public CalendarListsAdapter(Context context, int layout, Cursor c, String[] columns, int[] to ) {
		super(context, layout, c, columns, to);

		mLayoutInflator = LayoutInflater.from( context );
		mDataCursor = c;
		mImageLoader = new ImageLoader( context );
		mPrefs = PreferenceManager.getDefaultSharedPreferences( context );
		// Read once when the adapter is built, so a later change to the preference needs a new
		// adapter; the default is true.
		showPicture = mPrefs.getBoolean("show_pictures", true );
	}
	
	public CalendarListsAdapter(Context context, int layout, Cursor c, String[] columns, int[] to, boolean isBookmarked ) {
        this( context, layout, c, columns, to );
        this.isBookmarked = isBookmarked;
    }
 
 
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
    	
        ViewHolder holder;
        if( convertView == null) {
            convertView = mLayoutInflator.inflate( R.layout.rsvp_list_item, parent, false );
            holder = new ViewHolder();
            holder.mEventName = (TextView) convertView.findViewById( R.rsvp_list_item.event_name );
            holder.mEventPicture = (ImageView) convertView.findViewById( R.rsvp_list_item.event_picture );
            holder.mStartDate = (TextView) convertView.findViewById( R.rsvp_list_item.event_start_date );
            convertView.setTag( holder );
        } else 
            holder = (ViewHolder) convertView.getTag();
  
        // Positions the shared cursor on this row before any column is read, because one cursor
        // serves every row.
        mDataCursor.moveToPosition( position );
        holder.mEventName.setText( mDataCursor.getString( mDataCursor.getColumnIndex( "name" ) ) );
        if( !isBookmarked )
        	holder.mStartDate.setText( " " + mDataCursor.getString( mDataCursor.getColumnIndex( "start_date" ) ) );
        else
            holder.mStartDate.setText( mDataCursor.getString( mDataCursor.getColumnIndex( "start_time" ) ) );
            
        if( showPicture ) {
        	// The picture URL is built from the row's _id, which is used here as the Graph object
        	// id.
        	String url = "https://graph.facebook.com/" + mDataCursor.getString( mDataCursor.getColumnIndex( "_id" )) + "/picture?type=normal";
        	mImageLoader.DisplayImage( url, holder.mEventPicture );
        } else {
            holder.mEventPicture.setVisibility( View.GONE );
        }
 
        return convertView;
    }
}

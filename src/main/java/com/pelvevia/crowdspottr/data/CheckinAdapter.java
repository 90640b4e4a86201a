/*
 * Binds check-in rows from a cursor into checkin_item views, reusing recycled rows through a
 * ViewHolder stored in each view's tag. isFoursquare selects between two column sets. The Facebook
 * rows use friend_name, place_name, time/date/month and a Graph picture for fid. The Foursquare
 * rows use name, place, a checkin_time in seconds, a photo URL and a bullet icon. The
 * show_pictures preference is read once at construction and decides whether pictures are loaded or
 * hidden.
 */
package com.pelvevia.crowdspottr.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckinAdapter extends SimpleCursorAdapter {

	private LayoutInflater mLayoutInflator;
	private Cursor mCheckinCursor;
	private ImageLoader mImageLoader;
	private SharedPreferences mPrefs;
	private Context mContext;
	/**
	 * The first constructor sets false; the second delegates to it and only then applies its own
	 * value.
	 */
	private boolean isFoursquare = false;
    private boolean showPicture;
    private Drawable mFourSquareDrawable;
    
	static class ViewHolder {
		TextView mFriendName;
		TextView mPlaceName;
		TextView mTime;
		ImageView mCheckinPicture;
    }
 
    public CheckinAdapter( Context context, int layout , Cursor c, String[] from, int[] to , int flag) {
    	super(context, layout, c, from, to );
    	
    	mContext = context;
    	mLayoutInflator = LayoutInflater.from( context );
        mCheckinCursor = c;
        mImageLoader = new ImageLoader(context);
		mPrefs = PreferenceManager.getDefaultSharedPreferences( context );
		showPicture = mPrefs.getBoolean( "show_pictures", true );
    	isFoursquare = false;
    	mFourSquareDrawable = mContext.getResources().getDrawable( R.drawable.bullet_foursquare );
    	// setCompoundDrawables draws with the drawable's current bounds, so they are fixed here at
    	// 18 by 18 pixels once for every row.
    	mFourSquareDrawable.setBounds(new Rect(0, 0, 18, 18));   	
    }
    
    public CheckinAdapter(Context context, int layout , Cursor c, String[] from, int[] to, int flag, boolean isFoursquare ) {
        this(context, layout, c, from, to, flag );
        this.isFoursquare = isFoursquare;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
    	
        ViewHolder holder;
        if( convertView == null ) {
            convertView = mLayoutInflator.inflate( R.layout.checkin_item, parent, false );
            holder = new ViewHolder();
            holder.mCheckinPicture = (ImageView) convertView.findViewById( R.checkin_list.checkin_picture );
            holder.mFriendName = (TextView) convertView.findViewById( R.checkin_list.friend_name );
            holder.mPlaceName = (TextView) convertView.findViewById( R.checkin_list.place_name );
            holder.mTime = (TextView) convertView.findViewById( R.checkin_list.time );
            convertView.setTag( holder );
        } else 
            holder = (ViewHolder) convertView.getTag();
  
        // Positions the shared cursor on this row before any column is read.
        mCheckinCursor.moveToPosition(position);
        
        if( !isFoursquare ){
	        holder.mFriendName.setText( " " + mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "friend_name" ) ) );
			holder.mPlaceName.setText( " " + mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "place_name" ) ) );
			// Only months 1 to 12 produce a time line. DateUtils.getMonthString takes a zero-based
			// month, so month 3 becomes index 2, the long name of March, giving " <time>, <date>
			// March". Any other value hides the view but keeps its space.
			if( mCheckinCursor.getInt( mCheckinCursor.getColumnIndex( "month" ) ) >= 1 
					&& mCheckinCursor.getInt( mCheckinCursor.getColumnIndex( "month" ) ) <= 12 ) {
				// Set back to visible because a recycled view may have been hidden by an earlier
				// row.
				holder.mTime.setVisibility( View.VISIBLE );
				holder.mTime.setText( " " + mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "time" ) )
				+ ", " + mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "date" ) ) + " "
				+ DateUtils.getMonthString( mCheckinCursor.getInt( mCheckinCursor.getColumnIndex( "month" ) ) - 1, DateUtils.LENGTH_LONG ) );
			}else
				holder.mTime.setVisibility( View.INVISIBLE );
			
	        if( showPicture ){
	        	String url = "https://graph.facebook.com/"
	        		+ mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "fid" ) ) + "/picture?type=normal";
	        	mImageLoader.DisplayImage( url, holder.mCheckinPicture );
	        } else
	            holder.mCheckinPicture.setVisibility( View.GONE );
        }else {
        	holder.mFriendName.setText( " " + mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "name" ) ) );
        	holder.mFriendName.setCompoundDrawables( mFourSquareDrawable, null, null, null);
			holder.mPlaceName.setText( " " + mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "place" ) ) );
			// checkin_time is stored in seconds; multiplying by 1000L converts it to milliseconds
			// in long arithmetic, so large values do not overflow int.
			Date date = new Date( 1000L* mCheckinCursor.getLong( mCheckinCursor.getColumnIndex( "checkin_time" ) ) );
			// Formats hours:minutes, then a two-digit day and a short month name, using the
			// default locale and time zone.
			SimpleDateFormat convertTime = new SimpleDateFormat("HH:mm, dd MMM");
			String time = convertTime.format(date);
			holder.mTime.setText(" "+time);
	        if( showPicture ){
	        	// The photo column already holds a full image URL, unlike the Facebook branch,
	        	// which builds one from fid.
	        	String url = mCheckinCursor.getString( mCheckinCursor.getColumnIndex( "photo" ) );
	        	mImageLoader.DisplayImage( url, holder.mCheckinPicture );
	        }else
	            holder.mCheckinPicture.setVisibility( View.GONE );
        }
  
        return convertView;
    }
    
 }

/*
 * Shows an array of check-ins as list rows with place name, check-in time and an optional picture.
 * Rows are recycled through a ViewHolder in the view tag. Data comes straight from the array
 * passed to the constructor, indexed by position.
 */
package com.pelvevia.crowdspottr.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.crowdspottr.Lists;
import com.pelvevia.crowdspottr.ui.ImageLoader;
import com.facebook.android.R;

/**
 * Adapter to hold and distribute the checkin array
 */
public class ProfileCheckinListAdapter extends ArrayAdapter<Lists.CheckinArray> {

	private Lists.CheckinArray[] mDataSource;
	private LayoutInflater mLayoutInflator;
	private ImageLoader mLoader;
	private SharedPreferences mPrefs;
	private boolean showPicture;

	public ProfileCheckinListAdapter(Context context, int resource,
			int textViewResourceId, Lists.CheckinArray[] objects) {
		super(context, resource, textViewResourceId, objects);
		// The array is kept as well as handed to the base class, and getView and getItemId index
		// into it directly.
		mDataSource = objects;
		mLayoutInflator = LayoutInflater.from(context);
		mLoader = new ImageLoader(context);
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once, with a default of true.
		showPicture = mPrefs.getBoolean("show_pictures", true);
	}

	@Override
	public long getItemId(int position) {
		// The check-in id is parsed as a number, so "12345" gives 12345; an id that is not a
		// number throws NumberFormatException.
		return Long.parseLong(mDataSource[position].getmCheckinId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder holder;
		// A new row is inflated and its views cached; a recycled one returns its holder from the
		// tag.
		if (convertView == null) {
			view = mLayoutInflator.inflate(R.layout.profile_checkin_list,
					parent, false);
			holder = new ViewHolder();
			holder.mCheckinPicture = (ImageView) view
					.findViewById(R.profile_checkin_list.checkin_picture);
			holder.mPlaceName = (TextView) view
					.findViewById(R.profile_checkin_list.place_name);
			holder.mTime = (TextView) view
					.findViewById(R.profile_checkin_list.time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Text is set on every call because a recycled row still shows the previous item's values.
		holder.mPlaceName.setText(mDataSource[position].getmLocation());
		holder.mTime.setText(mDataSource[position].getmCheckinTime());

		if (showPicture) {
			// The picture URL is built from the check-in id; with pictures turned off the image
			// view is hidden instead.
			mLoader.DisplayImage("https://graph.facebook.com/"
					+ mDataSource[position].getmCheckinId()
					+ "/picture?type=normal", holder.mCheckinPicture);
		} else {
			holder.mCheckinPicture.setVisibility(View.GONE);
		}
		return view;
	}

	static class ViewHolder {

		ImageView mCheckinPicture;
		TextView mTime, mPlaceName;
	}
}

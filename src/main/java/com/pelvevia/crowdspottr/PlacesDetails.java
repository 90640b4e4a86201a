/*
 * Shows one place or checkin: a poster or place name, a location, a photo, a static map, and like
 * and checkin counts. onCreate picks the source from the isFacebook extra. On the Facebook path it
 * shows a progress dialog and starts a worker thread that runs loadPlace, which blocks on Graph
 * requests and posts each view update to the UI thread. On the other path it queries a local
 * content-provider row by id through an AsyncQueryHandler. Both paths share the same views and
 * image loader, and each section is parsed and shown on its own.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.ui.ImageLoader;
import com.facebook.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PlacesDetails extends Activity{
	
	private ImageView mProfilePicture;
	private ImageView mStaticMap;
	private TextView mName;
	private TextView mLocation; 
	private TextView mCheckinsCount;
	private TextView mLikesCount;
	private ProgressDialog mProgress;
	private PlacesLoader mLoader;
	/**
	 * Row or Graph id from the Id extra; it is -1 when the extra is absent, which loadPlace treats
	 * as nothing to fetch.
	 */
	private long placeId;
	private ImageLoader mImageLoader;
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.places_details);
	
	this.mProfilePicture = (ImageView)findViewById(R.places_details.place_image);
	this.mStaticMap =(ImageView)findViewById(R.places_details.static_map);
	this.mName = (TextView)findViewById(R.places_details.place_name);
	this.mLocation = (TextView)findViewById(R.places_details.place_location_name);
	this.mLikesCount = (TextView)findViewById(R.places_details.place_likes);
	this.mCheckinsCount =(TextView)findViewById(R.places_details.place_checkins_count);
		
	Intent intent= this.getIntent();
	this.placeId=intent.getLongExtra("Id", -1);
	
	// The extra defaults to true, so an intent without isFacebook takes the Facebook path.
	if(intent.getBooleanExtra("isFacebook", true)){
		// The dialog exists only on this path, anchored to the parent's window; the provider path
		// never shows one.
		this.mProgress = new ProgressDialog(this.getParent());
		mProgress.setTitle(this.getResources().getString(R.string.loading));
		mProgress.setMessage(this.getResources().getString(R.string.places_details_progress_message));
		mProgress.show();
	
		//the loader dismisses mProgress, so it starts once the dialog exists
		mLoader = new PlacesLoader();
		mLoader.start();
	}
	else{
		populateFoursquareData();
	}
    // Created after the loader starts yet still in time: the loader and the query handler use it
    // only inside work queued to the UI thread, which cannot run until onCreate returns.
    this.mImageLoader = new ImageLoader(this);
	
	}
	
	private void populateFoursquareData(){
		Query q = new Query(this);
		// Token 0 selects the only branch of onQueryComplete, and the cookie is not read. All
		// columns are requested for the row whose _id equals placeId.
		q.startQuery(0, new Object(), CrowdSpottrProvider.FourSquareCheckin.CONTENT_URI ,null, "_id=?", new String[]{Long.toString(placeId)} ,null);
	}
	
	private class Query extends AsyncQueryHandler{

		/**
		 * Weak link to the activity, checked before any view is touched; it does not keep the
		 * activity from being garbage collected.
		 */
		private WeakReference<PlacesDetails> mReference;
		
		public Query(Context context) {
			super(context.getContentResolver());
			mReference = new WeakReference<PlacesDetails>((PlacesDetails)context);
		}
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			PlacesDetails activity = mReference.get();
			
			switch (token) {
			case 0:
				// Results are ignored when the activity is gone, finishing, or the query returned
				// no cursor or no row.
				if(activity!= null && !activity.isFinishing() && cursor!=null && cursor.moveToFirst()){
					mName.setText(cursor.getString(cursor.getColumnIndex("name")));
					mLocation.setText(cursor.getString(cursor.getColumnIndex("place")));
					// stats holds the checkin count. At 0 or below the label is left as laid out;
					// 1 uses the singular string, and anything higher uses the plural, for example
					// 4 gives " 4" plus the plural label.
					if(cursor.getInt(cursor.getColumnIndex("stats"))>0){
						mCheckinsCount.setVisibility(View.VISIBLE);
						if(cursor.getInt(cursor.getColumnIndex("stats"))==1){
							mCheckinsCount.setText(" " + cursor.getInt(cursor.getColumnIndex("stats")) + PlacesDetails.this.getResources().getString(R.string.one_preson_checked_in));
						}else{
							mCheckinsCount.setText(" " + cursor.getInt(cursor.getColumnIndex("stats")) + PlacesDetails.this.getResources().getString(R.string.people_checked_in));
						}
					}
			   		// The photo column is handed to the image loader as a URL.
			   		mImageLoader.DisplayImage(cursor.getString(cursor.getColumnIndex("photo")), mProfilePicture);
			   		// onQueryComplete runs on the UI thread, so the map download moves to its own
			   		// thread. That thread reads coordinates from the cursor, then closes it.
			   		new Thread(){
			   			public void run(){
			   				try {
					   			// Latitude and longitude come from the cursor as strings and
					   			// appear twice, as the map centre and as the marker; zoom 16 and a
					   			// 512x512 image are fixed.
					   			String mapUrl = "http://maps.google.com/maps/api/staticmap?center="+cursor.getString(cursor.getColumnIndex("latitude"))+","+cursor.getString(cursor.getColumnIndex("longitude"))+"&zoom=16&size=512x512&maptype=mobile&markers="+cursor.getString(cursor.getColumnIndex("latitude"))+","+cursor.getString(cursor.getColumnIndex("longitude"))+"&sensor=false";
								URL url = new URL(mapUrl);
					   			InputStream in = (InputStream) url.getContent();
					   			final Bitmap bitmap = BitmapFactory.decodeStream(in);
					   			in.close();
					   			// post() on the view hands the bitmap over to the UI thread.
					   			mStaticMap.post(new Runnable(){
					   				public void run(){
					   					mStaticMap.setImageBitmap(bitmap);
					   				}
					   			});
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									// This thread owns the cursor from here on and closes it
									// whether or not the download worked.
									cursor.close();
								}
			   				}
						}.start();
			   		} else if(cursor!=null){
			   			cursor.close();
			   		}
			}
		}
	}
	
	
	private class PlacesLoader extends Thread{
		public void run(){
			loadPlace();
		}
	}
	
	/**
	 * Runs on the loader thread and uses the blocking Facebook request, so it must not run on the
	 * UI thread. The steps share checkinInfo and then place_id, and each is wrapped in its own
	 * try, so a failure skips only its own view.
	 */
	private void loadPlace(){
		if(this.placeId!=-1){
			JSONObject checkinInfo =null;
			
			try {
				//Creates batch request
				String batch = "[{\"method\":\"GET\",\"relative_url\":\""+this.placeId+"\"}]";
				
				Bundle params = new Bundle();
				params.putString("batch", batch);
				String result;
				result = FacebookSingleton.getFacebook().request("/",params,"POST");	
			
			JSONArray response = (JSONArray)new JSONTokener(result).nextValue();
			
			String body = response.getJSONObject(0).getString("body");
			checkinInfo = (JSONObject) new JSONTokener(body).nextValue();
			
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				// The Graph answers with an error object, such as for an expired session.
				e.printStackTrace();
			}
			
			//Retrieves profile information
			if(checkinInfo!=null){
				
				// checkinInfo is still null after any failure above, and then every section is
				// skipped and only the dialog is closed.
				try {
					JSONObject from = checkinInfo.getJSONObject("from");
					final long id = from.getLong("id");
					final String name =from.getString("name");
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mName.setText(name);
						}
					});
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The poster's picture is loaded from the Graph picture URL built from
							// the id in from.
							mImageLoader.DisplayImage("https://graph.facebook.com/"+id+"/picture?type=normal", mProfilePicture);
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//Retrieves place information
				long place_id = -1;
				
				// place_id stays -1 unless the id is read. The place name is posted before that
				// read, so the name can show even when the place-checkin step is skipped.
				try {
					JSONObject place = checkinInfo.getJSONObject("place");
					final String placeName = place.getString("name");
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mLocation.setText(placeName);	
						}
					});
					
					place_id = place.getLong("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				//Extract location information
				try {
					JSONObject place = checkinInfo.getJSONObject("place");
					JSONObject location = place.getJSONObject("location");
					String latitude = location.getString("latitude");
					String longitude = location.getString("longitude");
					
					// The map is fetched and decoded right here on the loader thread; only setting
					// the bitmap is queued to the UI thread.
					try{
						//Generates static map from google
						String mapUrl = "http://maps.google.com/maps/api/staticmap?center="+latitude+","+longitude+"&zoom=16&size=512x512&maptype=mobile&markers="+latitude+","+longitude+"&sensor=false";
						URL url = new URL(mapUrl);
						InputStream in = (InputStream) url.getContent();
						final Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								mStaticMap.setImageBitmap(bitmap);
								
							}
						});
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//retrieves likes data
				try {
					JSONObject checkinLikes = checkinInfo.getJSONObject("likes");
					// Likes are counted by the length of the data array, so three entries give 3;
					// at zero the label is left as laid out.
					final int count = checkinLikes.getJSONArray("data").length();
					final String checkinLikesCount = Integer.toString(count);
					
					runOnUiThread(new Runnable() {
						public void run() {
							if(count>0){
								mLikesCount.setVisibility(View.VISIBLE);
								mLikesCount.setText(" "+checkinLikesCount + PlacesDetails.this.getResources().getString(R.string.likes));	
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//Retrieve information about checkins to the current place
				if(place_id!=-1){
					try {
						// A second, separate Graph call for the place itself, whose checkins field
						// holds its total.
						String result = FacebookSingleton.getFacebook().request("/"+place_id);
						
						JSONObject response = (JSONObject)new JSONTokener(result).nextValue();
									
						// count picks the wording: 1 uses the one-person string, and 5 gives " 5"
						// plus the plural string.
						final long count = response.getLong("checkins");
						final String checkinCount = Long.toString(response.getLong("checkins"));
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(count>0){
									mCheckinsCount.setVisibility(View.VISIBLE);
									if(count == 1){
										mCheckinsCount.setText(" " + checkinCount + PlacesDetails.this.getResources().getString(R.string.one_preson_checked_in));
									}else{
										mCheckinsCount.setText(" " + checkinCount + PlacesDetails.this.getResources().getString(R.string.people_checked_in));
									}
								}
							}
						});
						
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
							
				
						
			}
		}
		// Reached once loading ends on this thread, including when the id is -1, and closes the
		// dialog opened in onCreate.
		mProgress.dismiss();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Selections are reported as not handled.
		return false;
	}
}

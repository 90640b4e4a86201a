/*
 * Shows a Facebook user's profile screen inside a tab group: the name, the picture, and counts of
 * upcoming events and of checkins, with the two counts acting as buttons. onCreate binds the
 * views, reads the user id from the launching intent, shows a progress dialog and starts a worker
 * thread that sends one Graph batch request. The request's callback reads each batch entry by its
 * position and hands every view change to the UI thread. Tapping a count opens the shared list
 * activity through the parent tab group, passing the same user id and a list type.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.facebook.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyProfile extends Activity implements View.OnClickListener{
	
	private TextView mCheckinButton;
	private TextView mEventsButton;
	private ImageView mProfilePicture;
	private TextView mUserName;
		
	/**
	 * Set once in onCreate from the "id" intent extra and concatenated into every relative_url of
	 * the batch and into the child-activity keys, so it must be set before loadData builds the
	 * request.
	 */
	private String mFriendId;
	private ProgressDialog progress;
	/**
	 * Worker whose only job is to call loadData, so the request is set up off the UI thread.
	 */
	private UserProfileFetcher fetcher;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_profile);
		
		this.mProfilePicture = (ImageView)findViewById(R.my_profile.profile_pic);
		this.mUserName = (TextView)findViewById(R.my_profile.user_name);
		this.mEventsButton = (TextView)findViewById(R.my_profile.events_list);
		this.mCheckinButton = (TextView)findViewById(R.my_profile.checkins_list);
		
		Intent intent= this.getIntent();
		this.mFriendId = intent.getStringExtra("id");
		
		mEventsButton.setOnClickListener(this);
		mCheckinButton.setOnClickListener(this);
		
		// The dialog is attached to the parent activity's window, because this activity is hosted
		// inside the tab group. onComplete and the error callbacks dismiss it.
		progress = ProgressDialog.show(this.getParent(), getResources().getString(R.string.loading), getResources().getString(R.string.getting_user_date), true);
		fetcher  = new UserProfileFetcher();
		fetcher.start();
	
		
	}
		
	private class UserProfileFetcher extends Thread{
		
		
		@Override
		public void run() {
			loadData();
		}
		
	}
	
	/**
	 * Makes a batch request to facebook to fetch user's data asynchronously 
	 */
	private void loadData(){
		
		//generates event's list url
		int currentTime = (int) (System.currentTimeMillis()/1000);
		// 2592000 seconds is 30 × 86400, so the events window runs from now to 30 days ahead; for
		// example, now = 1000000 gives until = 3592000.
		int oneMonth = currentTime+2592000;
		
		// Both bounds are Unix seconds, matching the division by 1000 above.
		String eventsUrl = mFriendId + "/events?fields=name,end_time,location,owner,venue&since="+currentTime+"&until="+oneMonth;

		// Five GET sub-requests. The response array keeps this order and onComplete depends on it:
		// 0 is the profile, 1 the friends, 2 the events, 3 the checkins and 4 the picture.
		// Reordering them here means changing every index read below.
		String batch = "[{\"method\":\"GET\",\"relative_url\":\""+mFriendId+"\"},{\"method\":\"GET\",\"relative_url\":\""+mFriendId+"/friends?fields=id,name,birthday\"},{\"method\":\"GET\",\"relative_url\":\""+eventsUrl+"\"},{\"method\":\"GET\",\"relative_url\":\""+mFriendId+"/checkins\"},{\"method\":\"GET\",\"relative_url\":\""+mFriendId+"/picture?type=normal\"}]";
		
		
		Bundle params = new Bundle();
		// The whole batch JSON goes as a single form parameter named batch.
		params.putString("batch", batch);
			
		AsyncFacebookRunner fbRunner = new AsyncFacebookRunner(FacebookSingleton.getFacebook());
		// The batch goes as a POST to the root graph path. The callbacks run off the UI thread,
		// which is why every view update below goes through runOnUiThread().
		fbRunner.request("", params, "POST",new AsyncFacebookRunner.RequestListener() {
			
			
			// Malformed URL, missing file and Graph errors only close the dialog and leave the
			// views as laid out; only the I/O failure below also tells the user.
			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {
				progress.dismiss();
			}
			
			@Override
			public void onIOException(IOException e, Object state) {
				progress.dismiss();
				// A Toast is created on the UI thread, so it is wrapped like the view updates.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {
				progress.dismiss();
			}
			
			@Override
			public void onFacebookError(FacebookError e, Object state) {
				progress.dismiss();
			}
			
			@Override
			public void onComplete(String response, Object state) {
				// Starts as null so the check below can tell whether the batch array was parsed at
				// all.
				JSONArray responseFromFacebook = null;
				String body =null;
				
				//Retrieves profile information
				try {
					// The batch answer is one JSON array, and each entry carries its sub-response
					// as a string under body, which has to be parsed a second time.
					responseFromFacebook = (JSONArray)new JSONTokener(response).nextValue();
					body = responseFromFacebook.getJSONObject(0).getString("body");
					JSONObject profile  =new JSONObject(body);
					final String name = profile.getString("name");
					
					// The view is touched only from the UI thread; runOnUiThread() hands the update over to
					// it.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mUserName.setText(name);
						}
					});	
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ClassCastException e) {
					// The Graph answers with an error object, such as for an expired session.
					e.printStackTrace();
				}
				
				// Without a parsed response the other sections have nothing to read.
				if (responseFromFacebook == null) {
					progress.dismiss();
					return;
				}
				
				// Each later section has its own try, so a failure in one still lets the others
				// fill their views.
				try {
					//Retrieve data about friend's events
					body = responseFromFacebook.getJSONObject(2).getString("body");
					// The events body is an object whose data array lists the events in the
					// window; only its length is shown.
					JSONObject events = (JSONObject) new JSONTokener(body).nextValue();
					JSONArray eventsArray =events.getJSONArray("data");
					// The count is kept as a string for the label and parsed back below; for
					// example, 3 events give " 3" followed by the events label.
					final String eventsCount = Integer.toString(eventsArray.length());
					
					runOnUiThread(new Runnable() {
												
						@Override
						public void run() {
							mEventsButton.setText(" "+eventsCount + MyProfile.this.getResources().getString(R.string.my_profile_events));
							
							// With no events the label stays visible but no longer takes taps, and
							// a bullet icon is set on its left.
							if(Integer.parseInt(eventsCount) ==0){
								mEventsButton.setClickable(false);
								mEventsButton.setCompoundDrawablesWithIntrinsicBounds(MyProfile.this.getResources().getDrawable(R.drawable.bullet_events), null, null, null);
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
							
				try {
					//Retrieve data about friend's checkins
					body = responseFromFacebook.getJSONObject(3).getString("body");
					JSONObject checkins = (JSONObject) new JSONTokener(body).nextValue();
					JSONArray checkinsArray =checkins.getJSONArray("data");
					final String checkinsCount = Integer.toString(checkinsArray.length());
					
					runOnUiThread(new Runnable() {
						public void run() {
							mCheckinButton.setText(" "+checkinsCount +" checkin (s)");
							// Same rule for zero as for events, using the checkins icon.
							if(Integer.parseInt(checkinsCount) ==0){
								mCheckinButton.setClickable(false);
								mCheckinButton.setCompoundDrawablesWithIntrinsicBounds(MyProfile.this.getResources().getDrawable(R.drawable.icon_checkins), null, null, null);
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				try {
					//Retrieve data about friend's image
					JSONArray headers= responseFromFacebook.getJSONObject(4).getJSONArray("headers");
					// Headers are scanned in order and the loop stops after the first Location
					// match; without one the picture view is left unchanged.
					for(int i=0;i<headers.length();i++){
						JSONObject header = headers.getJSONObject(i);
						
						if(header.get("name").equals("Location")){
							URL url = new URL((String)header.get("value"));
							// The download and the decode run on the callback thread, and only the
							// finished bitmap is passed to the view.
							URLConnection conn = url.openConnection();
							InputStream reader = conn.getInputStream();
							// decodeStream returns null when the bytes cannot be decoded.
							final Bitmap pic = BitmapFactory.decodeStream(reader);
							reader.close();
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									mProfilePicture.setImageBitmap(pic);
								}
							});
							break;
						}
					}
				
					
				}catch (JSONException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Reached after all four sections whatever their outcome, so the dialog closes
				// even when some of them failed.
				progress.dismiss();
			}
		},0);//state
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// No items are added.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection is reported as handled, with no action taken.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// super is not called, so the default back handling, which finishes the activity, does not
		// run here.
		return;
	}
	
	/**
	 * Opens the events or the checkins list for this user inside the parent tab group; list_type 1
	 * means events and 2 means checkins for the Lists activity.
	 */
	public void onClick(View v){
		switch(v.getId()){
			case R.my_profile.events_list:
				//Starts a new activity
				Intent intent = new Intent(this.getParent(),Lists.class);
				intent.putExtra("friend_id", this.mFriendId);
				intent.putExtra("list_type", 1);
				// The parent must be a TabGroupActivity, otherwise this cast throws
				// ClassCastException.
				TabGroupActivity parentActivity = (TabGroupActivity) getParent();
				// The child key joins a prefix with the user id, for example EventsList123 for id
				// 123, so the events and checkins lists of one user get different keys.
				parentActivity.startChildActivity("EventsList"+this.mFriendId.toString(), intent);
				break;
			
			case R.my_profile.checkins_list:
				//Starts a new activity
				intent = new Intent(this.getParent(),Lists.class);
				intent.putExtra("friend_id", this.mFriendId);
				intent.putExtra("list_type", 2);
				parentActivity = (TabGroupActivity) this.getParent();
				parentActivity.startChildActivity("CheckinList"+this.mFriendId.toString(), intent);
				break;
		}
	}
}

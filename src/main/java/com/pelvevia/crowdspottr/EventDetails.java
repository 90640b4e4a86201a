/*
 * Shows one event fetched from the Facebook Graph API and lets the user RSVP to it and bookmark
 * it. onCreate reads the saved bookmark and RSVP state from the local provider and then starts
 * EventDetailLoader. That loader runs getAllDetails, which sends one batch request for the event,
 * its attendees and its maybes. When that batch finishes, it starts two more threads, one for the
 * wall posts and one for gender statistics. Worker threads change views only through
 * runOnUiThread, mHandler or View.post. RSVP taps post to the Graph on a new thread and record a
 * confirmed answer in the local event_friend table.
 */
package com.pelvevia.crowdspottr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.data.DatabaseHelper;
import com.pelvevia.crowdspottr.ui.ImageLoader;
import com.facebook.android.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * An activity that implements its own click listener, so onClick routes the bookmark, the three
 * RSVP buttons and the friend count by view ID.
 */
public class EventDetails extends Activity implements View.OnClickListener {
	
	private TextView						mTime;
	private TextView 						mLocation;
	private TextView 						mDescription;
	private TextView 						mEventName;
	private TextView 						mMaleCount;
	private TextView 						mFemaleCount;
	private TextView 						mPublicCount;
	private TextView						mPrivateCount;
	private TextView						mWallTitle;
	private ImageView						mEventPicture;
	private ImageButton 					mAttending;
	private ImageButton 					mMaybe;
	private ImageButton 					mNotAttending;
	private RelativeLayout					mParent;
	private LinearLayout					mStatisticsLayout;
	/**
	 * The Graph event ID from the "event_id" extra, or -1 when the extra is absent. Every fetch
	 * and every bookmark action is skipped for -1.
	 */
	private long 							mEventID;
	/**
	 * A thread that runs getAllDetails off the UI thread. It is kept so onPause can interrupt it.
	 */
	private EventDetailLoader				mFetcher;
	private ProgressDialog 					mProgressDialog;
	private ImageLoader 					mImageLoader;
	private DatabaseHelper 					mHelper;
	private Button 							mBookmarkButton;
	/**
	 * Set from the Bookmarks provider in onCreate and flipped only after an insert or delete
	 * succeeds.
	 */
	private boolean 						isBookmarked;
	/**
	 * Both strings are filled by getAllDetails in the form " HH:MM, DD Month" and saved in the
	 * bookmark row. They stay null until that parse succeeds.
	 */
	private String 							mStartTime;
	private String 							mEndTime;
	/**
	 * Five comment slots, matching the feed limit of 5 requested in the wall thread.
	 */
	private CommentHolder[]					mCommentsHolder;
	/**
	 * At most one of these three flags is true. Each one mirrors the saved rsvp_status and is
	 * reset only in a success callback. A click on the button whose flag is already true does
	 * nothing.
	 */
	private boolean 						isAttending;
	private boolean							isMaybe;
	private boolean							isNo;
	private Handler 						mHandler;
	private Thread 							mWallThread;
	private Thread 							mGenderThread;
	/**
	 * Four dividers, one between each pair of the five comment slots. Divider k is shown with
	 * comment k+1.
	 */
	private ImageView[]						mSeparators;

	/**
	 * Returning false here means no options menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	/**
	 * Views, listeners and local state are set up before the dialog is shown. The loader is
	 * started partway through, but its view updates are posted to the UI thread, so they can only
	 * run after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.event_details);
	
		mParent = (RelativeLayout) findViewById(R.event_details.event_detail_parent);

		mImageLoader = new ImageLoader(this);		
		
		mEventName 			= (TextView) 		findViewById(R.event_details.event_name);
		mTime 				= (TextView) 		findViewById(R.event_details.event_time);
		mLocation 			= (TextView) 		findViewById(R.event_details.event_location);
		mDescription 		= (TextView) 		findViewById(R.event_details.event_description);
		mEventPicture 		= (ImageView) 		findViewById(R.event_details.event_image);
		mAttending 			= (ImageButton)		findViewById(R.event_details.attending_button);
		mMaybe 				= (ImageButton)		findViewById(R.event_details.maybe_button);
		mNotAttending 		= (ImageButton)		findViewById(R.event_details.not_attending_button);
		mMaleCount 			= (TextView) 		findViewById(R.event_details.male_details);
		mFemaleCount 		= (TextView) 		findViewById(R.event_details.female_details);
		mPublicCount 		= (TextView) 		findViewById(R.event_details.public_count);
		mPrivateCount 		= (TextView)		findViewById(R.event_details.private_count);
		mWallTitle			= (TextView)		findViewById(R.event_details.event_wall);
		mStatisticsLayout	= (LinearLayout)	findViewById(R.event_details.gender_stats);
		mBookmarkButton 	= (Button)			findViewById(R.event_details.bookmark_button);

		
		// Stays disabled until mGenderThread, started in getAllDetails, finishes.
		mBookmarkButton.setEnabled(false);
		
		mPrivateCount.setOnClickListener(this);
		mAttending.setOnClickListener(this);
		mMaybe.setOnClickListener(this);
		mNotAttending.setOnClickListener(this);
		mBookmarkButton.setOnClickListener(this);
		
		// The database helper and the progress dialog are built on the hosting parent activity.
		// onClick also casts that parent to TabGroupActivity.
		mHelper = new DatabaseHelper(getParent());
		
		mProgressDialog = new ProgressDialog(getParent());
		mProgressDialog.setTitle(getResources().getString(R.string.loading));
		mProgressDialog.setMessage(getResources().getString(R.string.event_details_dialog_message));

		mEventID = getIntent().getLongExtra("event_id", -1);
		
		// The loader's wall and gender threads post through mHandler, so it exists before they start.
		mHandler 			= new Handler();
		
		mFetcher = new EventDetailLoader();
		mFetcher.start();
		
		// The friend count arrives as a string. The singular label is used only for exactly "1",
		// so "2" reads " 2 " plus the plural label.
		if(getIntent().getStringExtra("friend_count") != null) {
			mPrivateCount.setVisibility(TextView.VISIBLE);
			if(getIntent().getStringExtra("friend_count").equals("1"))
				mPrivateCount.setText(" " + getIntent().getStringExtra("friend_count") + " " + getResources().getString(R.string.event_details_single_friend_attending));
			else
				mPrivateCount.setText(" " + getIntent().getStringExtra("friend_count") + " " + getResources().getString(R.string.event_details_friends_attending));
		}
		
		// A row in Bookmarks with this _id means the event is already saved, and the button starts
		// with the bookmarked drawable.
		Cursor c = getContentResolver().query(CrowdSpottrProvider.Bookmarks.CONTENT_URI, null,
				"_id=?", new String[] {Long.toString(mEventID)}, null);
		
		if(c.getCount() == 1) {
			
			isBookmarked = true;
			mBookmarkButton.setBackgroundDrawable( getResources().getDrawable(R.drawable.bookmarked_selector) );
		}
		
		c.close();
		
		// Only the user's own row, stored with friend_id 'me', matters here. moveToFirst runs
		// before the count check, so getString reads that row when it exists.
		c = getContentResolver().query(CrowdSpottrProvider.EventFriends.CONTENT_URI, null,
				"event_id=? and friend_id='me'", new String[] {Long.toString(mEventID)}, null);
	
		c.moveToFirst();
		
		// The statuses "attending", "unsure" and "declined" map onto the three buttons. Any other
		// status, or no row, leaves all three flags false. Attending is shown by swapping its
		// background drawable, while the other two use the pressed state.
		if(c.getCount() == 1) {
			if(c.getString( c.getColumnIndex("rsvp_status") ).equals("attending")) {
			
				mMaybe.setPressed(false);
				mNotAttending.setPressed(false);
				mAttending.setBackgroundDrawable( getResources().getDrawable(R.drawable.button_attending_pressed) );
				
				isAttending = true;
				isMaybe = false;
				isNo = false;
			}
			else if(c.getString( c.getColumnIndex("rsvp_status") ).equals("unsure")) {
				
				mAttending.setBackgroundDrawable( getResources().getDrawable(R.drawable.attend_button_selector) );
				mNotAttending.setPressed(false);
				mMaybe.setPressed(true);
				
				isAttending = false;
				isMaybe = true;
				isNo = false;
			}
			else if(c.getString( c.getColumnIndex("rsvp_status") ).equals("declined")) {
				
				mMaybe.setPressed(false);
				mAttending.setBackgroundDrawable(getResources().getDrawable(R.drawable.attend_button_selector) );
				mNotAttending.setPressed(true);
				
				isAttending = false;
				isMaybe = false;
				isNo = true;
			}
		}
		
		c.close();
		
		// These arrays must exist before any wall-thread post reaches mCommentsHolder or
		// mSeparators. Posted runnables run only after onCreate returns, so that holds.
		initializeCommentsHolder();
		initializeSeparatorViews();
		
		mProgressDialog.show();
		
	}
	
	private void initializeSeparatorViews() {
		
		mSeparators = new ImageView[4];
		mSeparators[0] = (ImageView) findViewById(R.event_details.separator_one);
		mSeparators[1] = (ImageView) findViewById(R.event_details.separator_two);
		mSeparators[2] = (ImageView) findViewById(R.event_details.separator_three);
		mSeparators[3] = (ImageView) findViewById(R.event_details.separator_four);
		
	}
	
	private void initializeCommentsHolder() {
		
		mCommentsHolder = new CommentHolder[5];
		
		mCommentsHolder[0] = new CommentHolder();
		mCommentsHolder[0].setParentView((RelativeLayout)findViewById(R.event_details.comment_one_layout));
		mCommentsHolder[0].setmName((TextView)findViewById(R.event_details.name_one));
		mCommentsHolder[0].setmComment((TextView)findViewById(R.event_details.comment_one));
		mCommentsHolder[0].setmProfilePicture((ImageView)findViewById(R.event_details.comment_one_profile_pic));
		
		mCommentsHolder[1] = new CommentHolder();
		mCommentsHolder[1].setParentView((RelativeLayout)findViewById(R.event_details.comment_two_layout));
		mCommentsHolder[1].setmName((TextView)findViewById(R.event_details.name_two));
		mCommentsHolder[1].setmComment((TextView)findViewById(R.event_details.comment_two));
		mCommentsHolder[1].setmProfilePicture((ImageView)findViewById(R.event_details.comment_two_profile_pic));
		
		mCommentsHolder[2] = new CommentHolder();
		mCommentsHolder[2].setParentView((RelativeLayout)findViewById(R.event_details.comment_three_layout));
		mCommentsHolder[2].setmName((TextView)findViewById(R.event_details.name_three));
		mCommentsHolder[2].setmComment((TextView)findViewById(R.event_details.comment_three));
		mCommentsHolder[2].setmProfilePicture((ImageView)findViewById(R.event_details.comment_three_profile_pic));
		
		mCommentsHolder[3] = new CommentHolder();
		mCommentsHolder[3].setParentView((RelativeLayout)findViewById(R.event_details.comment_four_layout));
		mCommentsHolder[3].setmName((TextView)findViewById(R.event_details.name_four));
		mCommentsHolder[3].setmComment((TextView)findViewById(R.event_details.comment_four));
		mCommentsHolder[3].setmProfilePicture((ImageView)findViewById(R.event_details.comment_four_profile_pic));
		
		mCommentsHolder[4] = new CommentHolder();
		mCommentsHolder[4].setParentView((RelativeLayout)findViewById(R.event_details.comment_five_layout));
		mCommentsHolder[4].setmName((TextView)findViewById(R.event_details.name_five));
		mCommentsHolder[4].setmComment((TextView)findViewById(R.event_details.comment_five));
		mCommentsHolder[4].setmProfilePicture((ImageView)findViewById(R.event_details.comment_five_profile_pic));
	}
	
	/**
	 * Runs on the loader thread. It fills the header fields from one batch and dismisses the
	 * dialog whatever the outcome. Only after that does it start the wall and gender threads,
	 * which therefore never run before mStartTime and mEndTime have had their chance to be set.
	 */
	private void getAllDetails() {
		
		if(mEventID != -1) {
			
			try {
				
				// Three sub-requests in one Graph batch. The response array keeps the same order:
				// 0 is the event object, 1 is the attendees and 2 is the maybes.
				String batch = "["
					+ "{\"method\":\"GET\",\"relative_url\":\"" + mEventID + "\"},"
					+ "{\"method\":\"GET\",\"relative_url\":\"" + mEventID + "/attending\"},"
					+ "{\"method\":\"GET\",\"relative_url\":\"" + mEventID + "/maybe\"}"
				+ "]";
				Bundle params = new Bundle();
				params.putString("batch", batch);
				
				String result = FacebookSingleton.getFacebook().request("/", params, "POST");
				
				// A successful batch answer is a JSON array. Any other top-level value makes this
				// cast throw ClassCastException.
				JSONArray response = (JSONArray) new JSONTokener(result).nextValue();
				
				// Each batch entry carries its payload as a JSON string in "body", so it is parsed
				// a second time.
				String body = response.getJSONObject(0).getString("body");		
				final JSONObject eventInfo = (JSONObject) new JSONTokener(body).nextValue();
								
				// This runs on a worker thread, so view changes go through runOnUiThread() to the UI
				// thread. The parent layout is made visible only once the name arrives.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							
							mParent.setVisibility(View.VISIBLE);
							
							mEventName.setText(eventInfo.getString("name"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							mDescription.setText(eventInfo.getString("description"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							mLocation.setText( " " + eventInfo.getString("location"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				
				// parse3339 reads the RFC 3339 start_time. A missing start_time throws
				// JSONException here, which skips everything below, including the counts and the
				// picture.
				Time t = new Time();
				t.parse3339(eventInfo.getString("start_time"));
				
				String temp = " " + t.format("%H:%M");
				temp += ", ";
				temp += t.format("%d");
				// %m yields "01" to "12". Subtracting one gives getMonthString its zero-based
				// index, so "03" becomes 2, the third month, printed in long form.
				temp += " " + DateUtils.getMonthString(Integer.parseInt(t.format("%m")) - 1, DateUtils.LENGTH_LONG);
			
				final String time = temp; 
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mTime.setText(time);
					}
				});
				
				mStartTime = temp;
				
				// The same Time object is reused. The end time is formatted the same way but is
				// only kept for the bookmark row and never shown. An event without an end_time
				// ends when it starts.
				t.parse3339(eventInfo.optString("end_time", eventInfo.getString("start_time")));
				
				temp = " " + t.format("%H:%M");
				temp += ", ";
				temp += t.format("%d");
				temp += " " + DateUtils.getMonthString(Integer.parseInt(t.format("%m")) - 1, DateUtils.LENGTH_LONG);
			
				mEndTime = temp;
				
				//Fill information about event attendants
				
				body = response.getJSONObject(1).getString("body");		
				JSONArray data = ((JSONObject) new JSONTokener(body).nextValue()).getJSONArray("data");		
				// With 12 entries here and 3 in the maybe list, the text becomes " 12 people
				// attending (3 maybe)".
				temp = " " + Integer.toString(data.length()) + " people attending (";
				
				body = response.getJSONObject(2).getString("body");		
				data = ((JSONObject) new JSONTokener(body).nextValue()).getJSONArray("data");
				
				temp += Integer.toString(data.length()) + " maybe)";
				
				final String publicCount = temp;
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mPublicCount.setText(publicCount);
					}
				});
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The event picture URL is built from the event ID alone. ImageLoader
						// receives the URL and the target view.
						mImageLoader.DisplayImage("https://graph.facebook.com/" + mEventID +  "/picture?type=normal", mEventPicture);
					}
				});

			} catch(FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// Only network failures get a visible message. The other exceptions are just
				// logged.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassCastException e) {
				// The Graph answers with an error object, such as for an expired session.
				e.printStackTrace();
			}
		}
		
		// Dismissed on every path, including a skipped fetch for ID -1, so the dialog never stays
		// up.
		mProgressDialog.dismiss();

		
		// Loads up to five wall posts into the comment slots. Each slot is filled on the UI thread
		// through mHandler.
		mWallThread = new Thread() {
			public void run() {
				if(mEventID != -1) {
					
					try {
						
						// The limit of 5 keeps the index below within the five holders, 0 to 4.
						String batch = "[{\"method\":\"GET\",\"relative_url\":\"" + mEventID + "/feed?limit=5" + "\"}]";
						Bundle params = new Bundle();
						params.putString("batch", batch);
						
						String result = FacebookSingleton.getFacebook().request("/", params, "POST");
						
						JSONArray response = (JSONArray) new JSONTokener(result).nextValue();
						
						String body = response.getJSONObject(0).getString("body");
						
						final JSONArray data = ((JSONObject) new JSONTokener(body).nextValue()).getJSONArray("data");

						// The wall title appears only when at least one post came back. With an
						// empty feed, every slot stays hidden.
						if(data.length() > 0) {
							mHandler.post( new Runnable() {
								@Override
								public void run() {
									mWallTitle.setVisibility(View.VISIBLE);
								}
							});
						}
						
						for(int i = 0; i < data.length(); i++) {

							JSONObject row = data.getJSONObject(i);
							
							JSONObject from = row.getJSONObject("from");
							
							// A shared photo or link has no message.
							final String message 	= row.optString("message");
							final String name 		= from.getString("name");
							final String id 		= from.getString("id");
							
							// The loop index is copied into a final local so the posted runnable
							// can capture it. Each runnable then fills its own slot.
							final int temp = i;
							
							mHandler.post( new Runnable() {
								
								@Override
								public void run() {
									mCommentsHolder[temp].setmComment(message);
									mCommentsHolder[temp].setmName(name);
									mImageLoader.DisplayImage("https://graph.facebook.com/"	+ id + "/picture?type=normal", mCommentsHolder[temp].getmProfilePicture());
									mCommentsHolder[temp].getParentView().setVisibility(View.VISIBLE);
									
									// separators sit between comments, so the first comment has none
									if(temp >= 1)
										mSeparators[temp-1].setVisibility(View.VISIBLE);
								}
							});
							
						}
						
					} catch(FileNotFoundException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		mWallThread.start();
		
		// Computes the male and female share of the attendee list. Its last post always enables
		// the bookmark button.
		mGenderThread = new Thread() {
			public void run() {

				if(mEventID != -1) {
					
					try {
						String batch = "[" 
							+ "{\"method\":\"GET\",\"relative_url\":\"" + mEventID + "/attending" +"?fields=gender" + "\"}"
						+ "]";

						Bundle params = new Bundle();
						params.putString("batch", batch);
						
						String result = FacebookSingleton.getFacebook().request("/", params, "POST");
						
						JSONArray response = (JSONArray) new JSONTokener(result).nextValue();
						
						String body = response.getJSONObject(0).getString("body");
						
						final JSONArray data = ((JSONObject) new JSONTokener(body).nextValue()).getJSONArray("data");
					
						float male = 0;
						float female = 0;
						
						// Any value other than "male" counts as female. A row without a "gender"
						// key throws JSONException and ends the whole calculation.
						for(int i = 0; i < data.length(); i++) {

							JSONObject row = data.getJSONObject(i);
							String gender = row.getString("gender");
							
							if(gender.equals("male"))
								male++;
							else
								female++;
						}
						
						// Float division, then truncation by the int cast. For example, 2 male out
						// of 3 gives 66.66 and shows "66%", while 1 female gives 33.33 and shows
						// "33%". With no attendees, 0f/0 is NaN, which the cast turns into 0%.
						final float malePercent = (male/data.length())*100;
						final float femalePercent = (female/data.length())*100;
				
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								
								mStatisticsLayout.setVisibility(View.VISIBLE);
								mMaleCount.setText(" " + (int)malePercent + "%");
								mFemaleCount.setText(" " + (int)femalePercent + "%");
							}
						});
						
					} catch(FileNotFoundException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
				
				// This runs whether the stats fetch succeeded, failed or was skipped for a missing
				// ID, so the bookmark button is always enabled in the end. mGenderThread starts only
				// after getAllDetails has set mStartTime and mEndTime, so a bookmark saved after this
				// point reads them. They stay null if the first batch failed.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
					
						mBookmarkButton.setEnabled(true);
					}
				});
			}
		};
		
		mGenderThread.start();
	}
	
	/**
	 * Each of the three worker threads is interrupted if it is still running when the activity
	 * pauses.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		
		if(mWallThread != null 
		&& mWallThread.isAlive())
			mWallThread.interrupt();
		
		if(mGenderThread != null 
		&& mGenderThread.isAlive())
			mGenderThread.interrupt();
		
		if(mFetcher != null
		&& mFetcher.isAlive())
			mFetcher.interrupt();
	}

	
	/**
	 * A thread whose only job is to call getAllDetails.
	 */
	private class EventDetailLoader extends Thread {
		
		public void run() {
			getAllDetails();
		}
	}
	
	/**
	 * Records the user's RSVP locally: mode 0 is "attending", 1 is "unsure" and 2 is "declined".
	 * Any other value changes nothing. Each branch checks for the user's row and inserts it if it
	 * is missing, or updates its status if it exists.
	 */
	private void updateDatabase(int rsvpMode) {
		
		if(rsvpMode == 0) {
			
			// The query only checks whether a row exists. Its columns are never read.
			Cursor c = mHelper.getWritableDatabase().rawQuery("select * from event_friend where event_id='" + mEventID + "' and friend_id='me'", null);
			
			if(c.getCount() == 0) {
			
				c.close();

				// The three values follow the table's column order: event ID, friend ID and
				// status.
				mHelper.getWritableDatabase().execSQL("insert into event_friend values(?,?,?)",
						new String[] {Long.toString(mEventID), "me", "attending"} );
			}
			else {
				mHelper.getWritableDatabase().execSQL("update event_friend set rsvp_status='attending' where event_id='" + mEventID + "' and friend_id='me';");
			}
			
			c.close();
		}
		else if(rsvpMode == 1) {
			
			Cursor c = mHelper.getWritableDatabase().rawQuery("select * from event_friend where event_id='" + mEventID + "' and friend_id='me'", null);
			
			if(c.getCount() == 0) {
			
				c.close();
				
				mHelper.getWritableDatabase().execSQL("insert into event_friend values(?,?,?)",
						new String[] {Long.toString(mEventID), "me", "unsure"} );
			}
			else {
				mHelper.getWritableDatabase().execSQL("update event_friend set rsvp_status='unsure' where event_id='" + mEventID + "' and friend_id='me';");
			}
			
			c.close();
			
		}
		else if(rsvpMode == 2) {
			
			Cursor c = mHelper.getWritableDatabase().rawQuery("select * from event_friend where event_id='" + mEventID + "' and friend_id='me'", null);
			
			if(c.getCount() == 0) {
			
				c.close();
				
				mHelper.getWritableDatabase().execSQL("insert into event_friend values(?,?,?)",
						new String[] {Long.toString(mEventID), "me", "declined"} );
			}
			else {
				mHelper.getWritableDatabase().execSQL("update event_friend set rsvp_status='declined' where event_id='" + mEventID + "' and friend_id='me';");
			}
			
			c.close();
		}
	}
	
	/**
	 * Bookmark changes run on the UI thread through the content provider. RSVP changes each start
	 * a Graph request on a new thread, and the UI and local state change only after the server
	 * answers.
	 */
	@Override
	public void onClick(View v) {
		
		// Shared by the three RSVP requests, which are sent with method POST to the event's
		// attending, maybe or declined path.
		final Bundle params = new Bundle();
		params.putString("method", "POST");
		
		switch(v.getId()) {
		
			case R.event_details.bookmark_button:
				
				ContentValues values = new ContentValues();
				
				// The bookmark stores the displayed name and the two time strings. Until the
				// button is enabled, those strings may not be set yet.
				if(mEventID != -1
				&& !isBookmarked) {
					
					values.put("_id",			mEventID);
					values.put("name", 			mEventName.getText().toString());
					values.put("start_time", 	mStartTime);
					values.put("end_time", 		mEndTime);
					
					Uri uri = getContentResolver().insert(CrowdSpottrProvider.Bookmarks.CONTENT_URI, values);
					if(uri != null) {

						isBookmarked = true;
						mBookmarkButton.setBackgroundDrawable( getResources().getDrawable(R.drawable.bookmarked_selector) );
					}
					
				}
				else if(mEventID != -1
				&& isBookmarked) {
					
					// A delete that removes no rows leaves the bookmarked state unchanged.
					int count = getContentResolver().delete(CrowdSpottrProvider.Bookmarks.CONTENT_URI, "_id=?", new String[] {Long.toString(mEventID)});
				
					if(count > 0) {
						isBookmarked = false;
						mBookmarkButton.setBackgroundDrawable( getResources().getDrawable(R.drawable.bookmark) );
					}
				}

				break;
				
			case R.event_details.attending_button:
				
				// Only the literal reply "true" counts as success. A null reply after an
				// exception, or an error body, takes the failure path.
				if(!isAttending) {
				
					
					new Thread() {
				
						public void run() {
							String responce = null;
							
							try {
								responce = FacebookSingleton.getFacebook().request(mEventID + "/attending", params);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							if(responce != null && responce.equals("true")) {
								
								mAttending.post( new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_details_attending), Toast.LENGTH_SHORT).show();
										// The local row is written inside the posted runnable, on
										// the UI thread, and only after the server confirmed the
										// RSVP.
										updateDatabase(0);
										
										mMaybe.setPressed(false);
										mNotAttending.setPressed(false);
										mAttending.setBackgroundDrawable( getResources().getDrawable(R.drawable.button_attending_pressed) );
										
										isAttending = true;
										isMaybe = false;
										isNo = false;
									}
								});
								
							}
							else {
								mAttending.post( new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Error you..can't attend event now", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
						
					}.start();
				}

				break;
				
			case R.event_details.maybe_button:
				
				// Same flow as attending, with the maybe path and mode 1.
				if(!isMaybe) {
				
					new Thread() {
				
						public void run() {
							String responce = null;
							
							try {
								responce = FacebookSingleton.getFacebook().request(mEventID + "/maybe", params);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							if(responce != null && responce.equals("true")) {
								
								mMaybe.post( new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_details_maybe), Toast.LENGTH_SHORT).show();
										updateDatabase(1);
	
										mAttending.setBackgroundDrawable( getResources().getDrawable(R.drawable.attend_button_selector) );
										mNotAttending.setPressed(false);
										mMaybe.setPressed(true);
										
										isAttending = false;
										isMaybe = true;
										isNo = false;
									}
								});
								
							}
							else {
								mMaybe.post( new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Error!!", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
						
					}.start();
				}
				
				break;
				
			case R.event_details.not_attending_button:
				
				// Same flow as attending, with the declined path and mode 2.
				if(!isNo) {
				
					new Thread() {
				
						public void run() {
							String responce = null;
							
							try {
								responce = FacebookSingleton.getFacebook().request(mEventID + "/declined", params);
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							
							if(responce != null && responce.equals("true")) {
								
								mNotAttending.post( new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), getResources().getString(R.string.event_details_decline), Toast.LENGTH_SHORT).show();
										updateDatabase(2);
										
										mAttending.setBackgroundDrawable( getResources().getDrawable(R.drawable.attend_button_selector) );
										mMaybe.setPressed(false);
										mNotAttending.setPressed(true);
										
										isAttending = false;
										isMaybe = false;
										isNo = true;
									}
								});
								
							}
							else {
								mNotAttending.post( new Runnable() {
									
									@Override
									public void run() {
										Toast.makeText(getApplicationContext(), "Error!!", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
						
					}.start();
				
				}
				
				break;
			// Opens the list of attending friends as a child of the tab group. The event ID
			// travels under the "friend_id" extra, with list_type 5.
			case R.event_details.private_count:
				Intent i = new Intent(getParent(), Lists.class);
				i.putExtra("friend_id", Long.toString(mEventID));
				i.putExtra("list_type", 5);
				// The key includes the event ID, so each event gets its own child entry in the tab
				// group.
				TabGroupActivity parentActivity = (TabGroupActivity)getParent();
		        parentActivity.startChildActivity("FriendsListAttending"+mEventID, i);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Binds one comment slot's layout, name, text and profile picture. setmName and setmComment
	 * are overloaded: the TextView form stores the view, and the String form sets its text.
	 */
	private class CommentHolder {
		
		private RelativeLayout parentView;
		private TextView mName;
		private TextView mComment;
		private ImageView mProfilePicture;
		
		public RelativeLayout getParentView() {
			return parentView;
		}
		
		public void setParentView(RelativeLayout parentView) {
			this.parentView = parentView;
		}

		public ImageView getmProfilePicture() {
			return mProfilePicture;
		}

		public void setmProfilePicture(ImageView mProfilePicture) {
			this.mProfilePicture = mProfilePicture;
		}

		public void setmName(TextView mName) {
			this.mName = mName;
		}
		
		/**
		 * Requires the TextView overload to have run first, which initializeCommentsHolder does
		 * for all five slots.
		 */
		public void setmName(String mName) {
			this.mName.setText(mName);
		}

		public void setmComment(TextView mComment) {
			this.mComment = mComment;
		}
		
		public void setmComment(String mComment) {
			this.mComment.setText(mComment);
		}
		
	}
	
}

/*
 * Runs background fetches on request. Each start command's action string selects one of five
 * fetcher threads, which is built with the application context and started at once. Unknown
 * actions are ignored. Binding is not supported, since onBind returns null.
 */
package com.pelvevia.crowdspottr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelvevia.crowdspottr.Fetchers.CheckinFetcher;
import com.pelvevia.crowdspottr.Fetchers.EventsFetcher;
import com.pelvevia.crowdspottr.Fetchers.FourSquareFetcher;
import com.pelvevia.crowdspottr.Fetchers.FriendsFetcher;
import com.pelvevia.crowdspottr.Fetchers.LoadAllFacebookData;

public class CrowdSpottrService extends Service {

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void handleIntent(Intent intent) {
		// START_STICKY can restart the service with a null intent, which this check skips.
		if (intent != null) {
			// Each matching request creates and starts a new thread, even if an earlier one for
			// the same action is still running.
			if(intent.getAction().equals("LoadAllData")){
				LoadAllFacebookData loadAllThread 
				= new LoadAllFacebookData(this.getApplicationContext());
				loadAllThread.start();			
			}else if(intent.getAction().equals("refresh_events")){
				EventsFetcher loadAllEvents 
				= new EventsFetcher(this.getApplicationContext());
				loadAllEvents.start();			
			}else if(intent.getAction().equals("refresh_checkins")){
				CheckinFetcher loadAllCheckins 
				= new CheckinFetcher(this.getApplicationContext());
				loadAllCheckins.start();
			}else if(intent.getAction().equals("load_foursquare_checkins")){
				FourSquareFetcher foursquareFetcher=new FourSquareFetcher(this.getApplicationContext());
				foursquareFetcher.start();
			}else if(intent.getAction().equals("refersh_friends_lists")){
				FriendsFetcher friendsFetcher=new FriendsFetcher(this.getApplicationContext());
				friendsFetcher.start();
			}
		}
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		return START_STICKY ;
	}

}

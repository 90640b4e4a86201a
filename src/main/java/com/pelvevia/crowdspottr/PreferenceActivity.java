/*
 * Shows a settings screen built from a preference resource, where every preference sends its
 * clicks to one handler that branches on the preference key. Link entries open a web page,
 * show_pictures is saved to the default preferences, and the two login checkboxes run the sign-in
 * and sign-out flows. Foursquare sign-in only finishes in the inner dialog listener, which ticks
 * the box, saves the session and starts the check-in load service. Facebook sign-out asks for
 * confirmation, then signs out of both services, resets the flags in the "login" preference file,
 * deletes the local provider tables and returns to the Login screen.
 */
package com.pelvevia.crowdspottr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelvevia.crowdspottr.data.CrowdSpottrProvider;
import com.pelvevia.crowdspottr.data.FacebookSession;
import com.pelvevia.crowdspottr.data.FourSquareSession;
import com.pelvevia.crowdspottr.foursquare.DialogError;
import com.pelvevia.crowdspottr.foursquare.Foursquare;
import com.pelvevia.crowdspottr.foursquare.FoursquareError;
import com.pelvevia.crowdspottr.foursquare.Util;
import com.pelvevia.crowdspottr.utils.CrowdSpottrUtils;
import com.facebook.android.R;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Extends the framework class of the same simple name, so the superclass has to be written fully
 * qualified.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity implements
        Preference.OnPreferenceClickListener {

    private Preference mAbout;

    private Preference mFeedback;

    private Preference mFacebookPage;

    private Preference mTwitterChannel;

    private Preference mWebsite;

    private CheckBoxPreference mFourSquareLogin;

    private CheckBoxPreference mFacebookLogin;

    private CheckBoxPreference mShowPictures;

    /**
     * Shared instance from FourSquareSingleton; onComplete fetches the singleton again to save the
     * session, so both refer to whatever instance the singleton returns.
     */
    private Foursquare mFoursquare;

    /**
     * Editor on the default preference file; only show_pictures is written through it.
     */
    private SharedPreferences.Editor mPrefsEditor;

    /**
     * Editor on the "login" file, used to write show_hint: true after Facebook sign-out and false
     * after Foursquare sign-in.
     */
    private SharedPreferences.Editor mLoginEditor;

    private SharedPreferences mPrefs;

    private SharedPreferences mLoginPrefs;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key looked up below must exist in this resource, because the results are used
        // without a null check; the three checkbox keys must also be CheckBoxPreference entries
        // for the casts to hold.
        addPreferencesFromResource(R.xml.settings_preferences);
        mAbout = findPreference("about");
        mFeedback = findPreference("feedback");
        mFacebookPage = findPreference("facebook_page");
        mTwitterChannel = findPreference("twitter");
        mWebsite = findPreference("website");
        mFourSquareLogin = (CheckBoxPreference)findPreference("foursquare_login");
        mFacebookLogin = (CheckBoxPreference)findPreference("facebook_login");
        mShowPictures = (CheckBoxPreference)findPreference("show_pictures");

        // All eight preferences share this activity as their listener, so onPreferenceClick has to
        // tell them apart by key.
        mFacebookLogin.setOnPreferenceClickListener(this);
        mFourSquareLogin.setOnPreferenceClickListener(this);
        mAbout.setOnPreferenceClickListener(this);
        mFeedback.setOnPreferenceClickListener(this);
        mFacebookPage.setOnPreferenceClickListener(this);
        mTwitterChannel.setOnPreferenceClickListener(this);
        mWebsite.setOnPreferenceClickListener(this);
        mShowPictures.setOnPreferenceClickListener(this);
        mPrefs = getPreferenceManager().getSharedPreferences();
        mPrefsEditor = mPrefs.edit();

        // Brings the checkbox in line with the stored value, which counts as true when the key has
        // never been written.
        if (mPrefs.getBoolean("show_pictures", true)) {
            mShowPictures.setChecked(true);
        } else {
            mShowPictures.setChecked(false);
        }
        // Mode 0 is private mode; TabBarActivity reads loggedin_once from this same "login" file.
        mLoginPrefs = getSharedPreferences("login", 0);
        mLoginEditor = mLoginPrefs.edit();
        mFoursquare = FourSquareSingleton.getInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * A null selection deletes every row from each of the six provider tables; this runs only
     * after the user confirms the Facebook sign-out.
     */
    private void cleanAllTables() {
        getContentResolver().delete(CrowdSpottrProvider.Event.CONTENT_URI, null, null);
        getContentResolver().delete(CrowdSpottrProvider.EventFriends.CONTENT_URI, null, null);
        getContentResolver().delete(CrowdSpottrProvider.Bookmarks.CONTENT_URI, null, null);
        getContentResolver().delete(CrowdSpottrProvider.FourSquareCheckin.CONTENT_URI, null, null);
        getContentResolver().delete(CrowdSpottrProvider.Checkin.CONTENT_URI, null, null);
        getContentResolver().delete(CrowdSpottrProvider.Friend.CONTENT_URI, null, null);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The five link keys each open their page in a browser and return true, which marks the
        // click as handled.
        if (preference.getKey().equals("about")) {
            String url = "http://www.eventapp.example/static/inapp/android/about.html";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (preference.getKey().equals("feedback")) {
            String url = "http://www.eventapp.example/feedback/android";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (preference.getKey().equals("facebook_page")) {
            String url = "https://www.facebook.com/eventapp";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (preference.getKey().equals("twitter")) {
            String url = "http://twitter.com/#!/eventapp";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (preference.getKey().equals("website")) {
            String url = "http://www.eventapp.example";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
        if (preference.getKey().equals("show_pictures")) {
            // The checkbox has already toggled by the time this listener runs, so isChecked holds
            // the new value that gets saved.
            boolean showPictures = ((CheckBoxPreference)preference).isChecked();
            mPrefsEditor.putBoolean("show_pictures", showPictures);
            mPrefsEditor.commit();
            return false;
        }
        if (preference.getKey().equals("foursquare_login")) {
            // A ticked box means the user has just ticked it. The box is unticked straight away
            // and is ticked again only in onComplete after a successful authorization, so with no
            // network it just stays unticked.
            if (mFourSquareLogin.isChecked()) {
                if (CrowdSpottrUtils.isNetworkConnected(getApplicationContext())) {
                    mFoursquare.authorize(this, new FoursquareAuthenDialogListener());
                }
                mFourSquareLogin.setChecked(false);
            } else {
                // Unticking signs out and clears the cookies, so the next authorization does not
                // reuse the old web session.
                CrowdSpottrUtils.foursquareLogout(getApplicationContext());
                Util.clearCookies(getApplicationContext());
            }
            return true;
        }
        if (preference.getKey().equals("facebook_login")) {
            // Ticking the Facebook box needs no action here; only unticking starts the sign-out.
            if (mFacebookLogin.isChecked()) {
                // Do nothing
                return false;
            } else {
                // If some other thread is running
                if (CrowdSpottrUtils.isAnyThreadRunning()) {
                    // While a background refresh is running, sign-out is refused and the box is
                    // ticked again.
                    Toast.makeText(getApplicationContext(),
                            "Please wait until refresh is over", Toast.LENGTH_SHORT).show();
                    mFacebookLogin.setChecked(true);
                    return false;
                } else {
                    // Yes runs the full sign-out; Cancel ticks the box again so it still shows the
                    // session as active.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    // Logout from Facebook
                                    try {
                                        // Any failure is only printed, so the local session
                                        // clearing below still runs.
                                        FacebookSingleton.getFacebook().logout(PreferenceActivity.this);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    FacebookSession.clear(PreferenceActivity.this);
                                    // Logout from Foursquare
                                    CrowdSpottrUtils.foursquareLogout(PreferenceActivity.this);
                                    // Setting loggedin_once to false makes TabBarActivity start
                                    // the LoadAllData service again the next time it is created.
                                    SharedPreferences.Editor e = mLoginPrefs.edit();
                                    e.putBoolean("loggedin_once", false);
                                    e.commit();
                                    if (mLoginEditor != null) {
                                        mLoginEditor.putBoolean("show_hint", true);
                                        mLoginEditor.commit();
                                    }
                                    // unchecks FourSquare connect
                                    mFourSquareLogin.setChecked(false);
                                    // The tables are wiped before Login opens, and finish() takes
                                    // this screen off the back stack.
                                    cleanAllTables();
                                    Intent intent = new Intent(PreferenceActivity.this,
                                            Login.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No button clicked
                                    mFacebookLogin.setChecked(true);
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.alert_message))
                            .setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener)
                            // Dismissed with the back key, the dialog ticks the box back as Cancel does.
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    mFacebookLogin.setChecked(true);
                                }
                            }).show();

                    // Returns true while the box stays unticked until the dialog is answered.
                    return true;
                }
            }
        }
        // Keys that match no branch are reported as not handled.
        return false;
    }

    /**
     * Only a successful authorization changes anything; an error or a cancel leaves the box
     * unticked, as onPreferenceClick set it.
     */
    private class FoursquareAuthenDialogListener implements Foursquare.DialogListener {

        public void onComplete(Bundle values) { // A call back method for
            // successful authentication
            mFourSquareLogin.setChecked(true);
            FourSquareSession.save(FourSquareSingleton.getInstance(), PreferenceActivity.this);
            if (mLoginEditor != null) {
                // Set to false here, the opposite of the Facebook sign-out, which sets it to true.
                mLoginEditor.putBoolean("show_hint", false);
                mLoginEditor.commit();
            }

            // Start service to load checkins from foursquare
            Intent i = new Intent("load_foursquare_checkins");
            // The action name is set together with an explicit component, so the intent goes
            // straight to this service and the service can read the action.
            i.setClass(getApplicationContext(), CrowdSpottrService.class);
            startService(i);

        }

        @Override
        public void onError(DialogError e) {
        }

        @Override
        public void onFoursquareError(FoursquareError e) {
        }

        @Override
        public void onCancel() {

        }

    }
}

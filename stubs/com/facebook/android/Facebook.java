/*
 * Stand-in for the Facebook Android SDK's Facebook client (stubs/). Facebook's sign-in and Graph
 * API can't be reached here: authorize signs in at once as the "me" user of the Graph data file,
 * and request answers Graph paths from that file (see Graph), or, without a valid session, with
 * the Graph's access-token error.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

    /** A stand-in sign-in lasts sixty days, as a long-lived token does. */
    private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

    private String mAccessToken;

    private long mAccessExpires;

    /**
     * The app id is ignored in this stub; the SDK's constructor keeps it and throws on a null id.
     */
    public Facebook(String appId) {
    }

    public interface DialogListener {

        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    /** Signs in at once as the data's "me" user; the permissions are all granted. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        String me;
        try {
            me = Graph.signedInUser();
        } catch (IOException e) {
            listener.onError(new DialogError(e.getMessage()));
            return;
        }
        if (me == null) {
            listener.onFacebookError(new FacebookError("The Graph data names no \"me\" user"));
            return;
        }
        mAccessToken = "stand-in-" + me;
        mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH;
        Bundle values = new Bundle();
        values.putString("access_token", mAccessToken);
        values.putString("expires_in", Long.toString(SESSION_LENGTH / 1000));
        listener.onComplete(values);
    }

    /** Sign-in ends inside authorize, so no activity result is left to finish it. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only clears the fields in this stub; the SDK's logout also clears cookies and asks the
     * server to expire the session, then returns the server's answer instead of "true".
     */
    public String logout(Context context) throws MalformedURLException, IOException {
        mAccessToken = null;
        mAccessExpires = 0;
        return "true";
    }

    public String request(String graphPath) throws MalformedURLException, IOException {
        return request(graphPath, new Bundle(), "GET");
    }

    public String request(String graphPath, Bundle parameters) throws MalformedURLException,
            IOException {
        return request(graphPath, parameters, "GET");
    }

    public String request(String graphPath, Bundle parameters, String httpMethod)
            throws FileNotFoundException, MalformedURLException, IOException {
        if (!isSessionValid()) {
            return Graph.refused();
        }
        return Graph.answer(graphPath, parameters, httpMethod);
    }

    public boolean isSessionValid() {
        return mAccessToken != null
                && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public long getAccessExpires() {
        return mAccessExpires;
    }

    public void setAccessToken(String token) {
        mAccessToken = token;
    }

    public void setAccessExpires(long time) {
        mAccessExpires = time;
    }
}

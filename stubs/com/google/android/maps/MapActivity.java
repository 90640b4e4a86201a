/*
 * Stand-in for Google Maps v1's MapActivity (stubs/): the library is not served, so this is a
 * plain Activity that hosts the stand-in MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}

/*
 * Stand-in for Google Maps v1's Overlay (stubs/): something the stand-in MapView draws over the
 * map.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }
}

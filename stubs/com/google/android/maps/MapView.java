/*
 * Stand-in for Google Maps v1's MapView (stubs/): Google's map renderer is not served, so this
 * view draws a plain background, projects points onto the whole world's width and height, and
 * draws its overlays on top.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends ViewGroup {

    private final List<Overlay> mOverlays = Collections.synchronizedList(new ArrayList<Overlay>());

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The stand-in has a single zoom level, so there are no zoom controls to show. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    /**
     * Maps linearly over the view's whole width and height at a single zoom. The library projects
     * in Mercator through getProjection().toPixels, using the map's centre and zoom.
     */
    Point toPixels(GeoPoint point) {
        return new Point((int) ((point.getLongitudeE6() / 1E6 + 180) / 360 * getWidth()),
                (int) ((90 - point.getLatitudeE6() / 1E6) / 180 * getHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(170, 211, 223));
        synchronized (mOverlays) {
            for (Overlay overlay : mOverlays) {
                overlay.draw(canvas, this, true);
                overlay.draw(canvas, this, false);
            }
        }
    }
}

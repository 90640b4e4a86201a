/*
 * Stand-in for Google Maps v1's ItemizedOverlay (stubs/): the base of pin overlays. It keeps the
 * items that populate() collects and draws each with the marker at its point on the MapView.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable mMarker;
    private final ArrayList<Item> mItems = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        mMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        synchronized (mItems) {
            mItems.clear();
            for (int i = 0; i < size(); i++) {
                mItems.add(createItem(i));
            }
        }
    }

    public final Item getItem(int position) {
        synchronized (mItems) {
            return mItems.get(position);
        }
    }

    /** Places the marker's bottom centre on the point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing. The Maps library's ItemizedOverlay draws each marker
        // twice: skewed and darkened as a shadow, then plain.
        if (shadow) {
            return;
        }
        synchronized (mItems) {
            for (Item item : mItems) {
                Point p = mapView.toPixels(item.getPoint());
                canvas.save();
                canvas.translate(p.x, p.y);
                mMarker.draw(canvas);
                canvas.restore();
            }
        }
    }
}

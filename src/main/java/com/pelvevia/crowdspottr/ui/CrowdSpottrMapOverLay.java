/*
 * Keeps a growing list of pins for an ItemizedOverlay: addOverlay appends a pin and repopulates,
 * and the map reads the pins back through size and createItem.
 */
package com.pelvevia.crowdspottr.ui;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * One kind of pins on the map, all drawn with the same marker.
 */
public class CrowdSpottrMapOverLay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private MapView mMapView;

	public CrowdSpottrMapOverLay(Drawable defaultMarker, MapView mapView) {
		// boundCenterBottom sets the marker's bounds so its bottom center sits on the pin's point.
		super(boundCenterBottom(defaultMarker));
		mMapView = mapView;
	}

	/**
	 * Adds one pin. Pins may be added from a loader thread, so the map is redrawn through a post.
	 */
	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate makes the overlay read size and createItem again; without it a new pin is not
		// drawn.
		populate();
		mMapView.postInvalidate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
}

package com.pelvevia.crowdspottr;

import com.pelvevia.crowdspottr.foursquare.Foursquare;

public class FourSquareSingleton {

	private static Foursquare mFourSquare;

	/**
	 * Return foursquare object
	 */
	public static Foursquare getInstance() {
		// Built on the first call and reused afterwards. The third argument is the app's redirect
		// address.
		return mFourSquare == null ? (mFourSquare = new Foursquare(
				"YOUR_FOURSQUARE_CLIENT_ID",
				"YOUR_FOURSQUARE_CLIENT_SECRET",
				"crowdspottr://activity")) : mFourSquare;
	}
}

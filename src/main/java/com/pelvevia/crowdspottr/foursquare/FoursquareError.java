/*
 * Carries the redirect's error value, or a note that the redirect had no token, to
 * DialogListener.onFoursquareError.
 */
package com.pelvevia.crowdspottr.foursquare;

/**
 * An error that Foursquare named in its answer, such as a refused sign-in.
 */
public class FoursquareError extends Throwable {

	private static final long serialVersionUID = 1L;

	public FoursquareError(String message) {
		super(message);
	}
}

/*
 * Carries a WebView loading failure to DialogListener.onError, with the description and the
 * failing URL as its message.
 */
package com.pelvevia.crowdspottr.foursquare;

/**
 * Foursquare's sign-in page could not be loaded in the dialog.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}

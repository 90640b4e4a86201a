package com.pelvevia.crowdspottr.foursquare;

/**
 * Foursquare's sign-in page could not be loaded in the dialog.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	private int mErrorCode;
	private String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}

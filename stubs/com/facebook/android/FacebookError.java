/*
 * Stand-in for the Facebook Android SDK's FacebookError (stubs/): an error answered by the
 * Facebook stand-in, such as a sign-in with no "me" user in the Graph data file.
 */
package com.facebook.android;

/**
 * Only the message constructor; the SDK's FacebookError also takes an error type and code.
 */
public class FacebookError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }
}

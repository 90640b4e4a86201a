/*
 * Stand-in for the Facebook Android SDK's DialogError (stubs/): a sign-in that could not run, for
 * example because the Graph data file could not be read.
 */
package com.facebook.android;

public class DialogError extends Throwable {

    private static final long serialVersionUID = 1L;

    /**
     * Takes only a message in this stub, while the SDK's DialogError also carries an error code
     * and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}

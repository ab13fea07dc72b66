// Stand-in for the Facebook Audience Network SDK: AdError, handed to a listener on no-fill.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}

// Stand-in for the Appnext SDK: AppnextError.
package com.appnext.core;

public class AppnextError {
    /** The message of a load that found no ad. */
    public static final String NO_ADS = "No Ads";

    private final String message;

    public AppnextError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}

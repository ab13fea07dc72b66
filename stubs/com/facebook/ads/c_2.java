// Stand-in for the Facebook Audience Network SDK: AdError, handed to a listener on no-fill.
package com.facebook.ads;

public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String b() {
        return message;
    }
}

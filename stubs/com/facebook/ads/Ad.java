// Stand-in for the Facebook Audience Network SDK: the Ad type handed to the listeners.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for the Facebook Audience Network SDK (not served here): called members only.
package com.facebook.ads;

public class AdError {

    /** The only answer here: no ad network is reachable, so no ad fills. */
    public static final AdError NO_FILL = new AdError();
}

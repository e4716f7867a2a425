// Stand-in for Google Mobile Ads (not served here): called members only.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to initialise: no ad network is reachable here. */
    public static void initialize(Context context, String applicationId) {
    }
}

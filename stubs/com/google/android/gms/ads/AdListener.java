// Stand-in for Google Mobile Ads (not served here): called members only.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}

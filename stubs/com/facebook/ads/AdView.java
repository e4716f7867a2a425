// Stand-in for the Facebook Audience Network SDK (not served here): an empty banner view.
// No ad network is reachable, so every load ends in onError and the banner stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports NO_FILL at once, whereas the SDK's loadAd fetches an ad asynchronously.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
        listener = null;
    }
}

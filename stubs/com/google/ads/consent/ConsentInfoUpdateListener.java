// Stand-in for Google's consent SDK (not served here): called members only.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}

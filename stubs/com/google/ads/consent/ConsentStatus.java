// Stand-in for Google's consent SDK (not served here): called members only.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

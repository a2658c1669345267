// Stand-in for the Google consent library's ConsentStatus (not served here).
package com.google.ads.consent;

public enum ConsentStatus {
    NON_PERSONALIZED,
    PERSONALIZED
}

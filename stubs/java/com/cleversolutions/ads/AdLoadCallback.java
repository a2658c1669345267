// Stand-in for the CAS ad mediation SDK (not served here): load callbacks of a MediationManager.
package com.cleversolutions.ads;

public interface AdLoadCallback {
    void onAdLoaded(AdType type);

    void onAdFailedToLoad(AdType type, String error);
}

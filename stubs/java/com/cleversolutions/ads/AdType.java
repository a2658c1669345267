// Stand-in for the CAS ad mediation SDK (not served here): ad formats.
package com.cleversolutions.ads;

public enum AdType {
    Banner,
    Interstitial,
    Rewarded,
    None
}

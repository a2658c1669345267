// Stand-in for the AdMob mediation adapter class (not served here): only a key for AdRequest extras.
package com.google.ads.mediation.admob;

/** Used as AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras); does nothing. */
public final class AdMobAdapter {
    public AdMobAdapter() {}
}

// Stand-in for the Google Mobile Ads interstitial (older InterstitialAd API, not served here): loads at once, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** loadAd makes the ad ready at once. show() counts the show in {@link #shownCount} and uses up the loaded ad. */
public final class InterstitialAd {
    /** How many interstitials show() has "shown" in this process; a test or the start may read or reset it. */
    public static volatile int shownCount = 0;

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    /** The ad unit names the app's ad at the ad network, which the stand-in does not reach. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        shownCount++;
    }
}

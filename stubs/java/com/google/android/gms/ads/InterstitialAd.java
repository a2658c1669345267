// Stand-in for the Google Mobile Ads interstitial (older InterstitialAd API, not served here): loads at once, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * loadAd makes the ad ready at once and posts onAdLoaded on the main looper. show() counts the
 * show in {@link #shownCount}, uses up the loaded ad, and posts onAdOpened then onAdClosed.
 */
public final class InterstitialAd {
    /** How many interstitials show() has "shown" in this process; a test may read or reset it. */
    public static volatile int shownCount = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        main.post(() -> {
            AdListener l = adListener;
            if (l != null) l.onAdLoaded();
        });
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
        main.post(() -> {
            AdListener l = adListener;
            if (l != null) {
                l.onAdOpened();
                l.onAdClosed();
            }
        });
    }
}

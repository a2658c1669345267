// Stand-in for the CAS ad mediation SDK (not served here): interstitials "load" at once and are never really shown.
package com.cleversolutions.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;
import java.util.Set;

/**
 * loadInterstitial makes the interstitial ready at once and posts onAdLoaded(Interstitial) to the
 * onAdLoadEvent listeners on the main looper. showInterstitial counts the show in
 * {@link #shownCount}, uses the ready ad up, and posts onShown then onClosed; when nothing is
 * ready it posts onShowFailed. Banners are shown by com.cleversolutions.ads.android.CASBannerView.
 */
public class MediationManager {
    /** How many interstitials showInterstitial has "shown" in this process; a test may read or reset it. */
    public static volatile int shownCount = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String managerId;
    private final EnumSet<AdType> enabled;
    private final boolean testAdMode;
    private final CASEvent<AdLoadCallback> onAdLoadEvent = new CASEvent<>();
    private boolean interstitialReady;

    MediationManager(String managerId, Set<AdType> enabled, boolean testAdMode) {
        this.managerId = managerId;
        this.enabled = enabled.isEmpty() ? EnumSet.noneOf(AdType.class) : EnumSet.copyOf(enabled);
        this.testAdMode = testAdMode;
    }

    public String getManagerID() {
        return managerId;
    }

    public boolean isDemoAdMode() {
        return testAdMode;
    }

    public boolean isEnabled(AdType type) {
        return enabled.contains(type);
    }

    public void setEnabled(AdType type, boolean enable) {
        if (enable) enabled.add(type); else enabled.remove(type);
    }

    public CASEvent<AdLoadCallback> getOnAdLoadEvent() {
        return onAdLoadEvent;
    }

    public void loadInterstitial() {
        interstitialReady = true;
        main.post(() -> {
            for (AdLoadCallback l : onAdLoadEvent.snapshot()) l.onAdLoaded(AdType.Interstitial);
        });
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        if (!interstitialReady) {
            if (callback != null) main.post(() -> callback.onShowFailed("Ad is not ready"));
            return;
        }
        interstitialReady = false;
        shownCount++;
        if (callback == null) return;
        AdStatusHandler info = new AdStatusHandler() {
            @Override public AdType getAdType() { return AdType.Interstitial; }
            @Override public String getNetwork() { return "stand-in"; }
            @Override public double getCpm() { return 0.0; }
        };
        main.post(() -> {
            callback.onShown(info);
            callback.onClosed();
        });
    }
}

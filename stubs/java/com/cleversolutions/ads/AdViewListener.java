// Stand-in for the CAS ad mediation SDK (not served here): banner view callbacks.
package com.cleversolutions.ads;

import com.cleversolutions.ads.android.CASBannerView;

public interface AdViewListener {
    default void onAdViewLoaded(CASBannerView view) {}

    default void onAdViewFailed(CASBannerView view, AdError error) {}

    default void onAdViewPresented(CASBannerView view, AdStatusHandler info) {}

    default void onAdViewClicked(CASBannerView view) {}
}

// Stand-in for the CAS ad mediation SDK (not served here): the banner view, the AdMob stand-in's grey "Ad" placeholder; loads nothing.
package com.cleversolutions.ads.android;

import android.content.Context;

import com.cleversolutions.ads.MediationManager;
import com.google.android.gms.ads.AdView;

/** loadNextAd adds (once) the grey "Ad" bar of com.google.android.gms.ads.AdView; destroy() removes it. */
public class CASBannerView extends AdView {
    public CASBannerView(Context context, MediationManager manager) {
        super(context, null);
    }

    public void loadNextAd() {
        loadAd(null);
    }
}

// Stand-in for the CAS ad mediation SDK (not served here): the manager that banners are shown with; loads nothing.
package com.cleversolutions.ads;

/** Banners are shown by com.cleversolutions.ads.android.CASBannerView. */
public class MediationManager {
    MediationManager() {}
}

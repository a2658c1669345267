// Stand-in for the CAS ad mediation SDK (not served here): show callbacks for full-screen ads.
package com.cleversolutions.ads;

public interface AdCallback {
    default void onShown(AdStatusHandler ad) {}

    default void onShowFailed(String message) {}

    default void onClicked() {}

    default void onComplete() {}

    default void onClosed() {}
}

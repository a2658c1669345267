/*
 * Main-thread callbacks for a shown ad; every method has an empty default, so implementers
 * override only what they need.
 */
package ads.core

import androidx.annotation.MainThread

interface AdEventListener {
    @MainThread fun onShown(ad: Ad) {}

    @MainThread fun onShowFailed(message: String) {}

    @MainThread fun onClicked() {}

    @MainThread fun onComplete() {}

    @MainThread fun onClosed() {}
}

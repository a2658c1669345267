/*
 * Contract for one ad network: its name, readiness, supported types, and showing an ad that
 * reports to the given listener.
 */
package ads.core

import android.app.Activity

interface AdNetworkAdapter {
    val networkName: String
    val isInitialized: Boolean
    fun supportsAdType(type: AdType): Boolean

    fun showAd(activity: Activity, listener: AdEventListener)

    val isReady: Boolean
}

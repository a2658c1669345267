/*
 * An ad network adapter that does nothing: it reports the given ID as its network name, supports
 * no ad type, is never initialized or ready, and showAd ignores its arguments and calls no
 * listener.
 */
package com.velvovik.internal.impl

import android.app.Activity
import ads.core.AdEventListener
import ads.core.AdLoadListener
import ads.core.AdNetworkAdapter
import ads.AdType
import com.velvovik.sdk.base.CallbackList

class DisabledManager(
    private val managerID: String
) : AdNetworkAdapter {

    private val callbacks = CallbackList<AdLoadListener>()

    override fun getNetworkName(): String {
        return managerID
    }

    override fun supportsAdType(type: AdType): Boolean {
        return false
    }

    override fun isInitialized(): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun showAd(activity: Activity, listener: AdEventListener?) {
    }
}

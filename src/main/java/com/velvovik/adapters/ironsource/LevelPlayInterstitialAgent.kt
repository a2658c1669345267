/*
 * Requests a LevelPlay interstitial after clearing old ad info and making this agent the SDK's
 * interstitial listener.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity

import com.ironsource.mediationsdk.IronSource

internal class LevelPlayInterstitialAgent(id: String) : LevelPlayFullscreenAgent(id) {

    override fun requestAd() {
        setAdInfo(null)
        IronSource.setLevelPlayInterstitialListener(this)
        IronSource.loadInterstitial()
    }

    override fun showAd(activity: Activity) {
    }
}

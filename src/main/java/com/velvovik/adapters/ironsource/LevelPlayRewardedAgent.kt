/*
 * Requests a LevelPlay rewarded video after clearing old ad info and registering this agent as the
 * manual rewarded listener.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity

import com.ironsource.mediationsdk.IronSource

internal class LevelPlayRewardedAgent(id: String) : LevelPlayFullscreenAgent(id) {

    override fun requestAd() {
        setAdInfo(null)
        IronSource.setLevelPlayRewardedVideoManualListener(this)
        IronSource.loadRewardedVideo()
    }

    override fun showAd(activity: Activity) {}
}

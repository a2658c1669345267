/*
 * Loads a Pangle rewarded ad and maps its callbacks onto the agent: show goes to onAdShown,
 * dismiss to onAdClosed and an earned reward to onAdCompleted. Loading is reported only when
 * bindLoadedAd accepts the ad, isAdCached requires a stored ad, and disposeAd clears it.
 */
package com.velvovik.adapters.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.velvovik.mediation.MediationAgent

internal class PangleRewardedAd(slotId: String) : MediationAgent(slotId),
    PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener, PangleAdHolder {

    private var ad: PangleAd? = null

    override fun setAd(value: PangleAd?) {
        ad = value
    }

    override fun getAd(): PangleAd? = ad

    override fun requestAd() {
        PAGRewardedAd.loadAd(placementId, PAGRewardedRequest(), this)
    }

    override fun showAd(activity: Activity) {
    }

    override fun isAdCached(): Boolean {
        // Turns false once disposeAd clears the stored ad.
        return super.isAdCached() && getAd() != null
    }

    override fun disposeAd() {
        super.disposeAd()
        ad = null
    }

    fun onRewardedLoaded(rewardedAd: PAGRewardedAd?) {
        // When bindLoadedAd returns false, no load event is raised.
        if (bindLoadedAd(this, rewardedAd)) {
            onAdLoaded()
        }
    }

    override fun onAdShowed() {
        onAdShown()
    }

    override fun onAdDismissed() {
        onAdClosed()
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        // The reward item is not inspected, so any earned reward completes the ad.
        onAdCompleted()
    }

    override fun onUserEarnedRewardFail(code: Int, message: String?) {
    }

    override fun onAdLoaded(loadedAd: Any?) {
        onRewardedLoaded(loadedAd as? PAGRewardedAd)
    }

    override fun onError(code: Int, message: String?) {
        // Load failures pass the SDK code and message on to reportLoadError.
        reportLoadError(this, code, message)
    }
}

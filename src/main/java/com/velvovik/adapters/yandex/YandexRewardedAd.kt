/*
 * Loads a Yandex rewarded ad through a RewardedAdLoader created on the main thread, with this
 * object as both load and event listener. Loading stores the ad and signals the agent. The reward
 * callback is reported as completion, dismissal as closing, and show errors are wrapped in an
 * Exception. disposeAd clears the ad and the loader.
 */
package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

internal class YandexRewardedAd(placementId: String) : MediationAgent(placementId),
    RewardedAdEventListener, RewardedAdLoadListener {

    init {
        isWaitForPayments = true
        isShowWithoutNetwork = false
    }

    private var rewardedAd: RewardedAd? = null
    private var loader: RewardedAdLoader? = null

    override fun disposeAd() {
        super.disposeAd()
        rewardedAd = null
        loader = null
    }

    /**
     * Counts as cached only while the base agent agrees and a loaded ad is held, which disposeAd
     * ends.
     */
    override fun isAdCached() = super.isAdCached() && rewardedAd != null

    override fun onAdDismissed() = onAdClosed()

    override fun onAdFailedToLoad(error: AdRequestError) {
        reportError(error)
    }

    override fun onAdFailedToShow(error: AdError) {
        onAdFailedToShow(Exception(error.description))
    }

    override fun onAdImpression(data: ImpressionData?) {
        reportImpression(data)
    }

    override fun onAdLoaded(ad: RewardedAd) {
        rewardedAd = ad
        onAdLoaded()
    }

    override fun onRequestMainThread() {
        val newLoader = RewardedAdLoader(context)
        newLoader.setAdLoadListener(this)
        newLoader.loadAd(createRequestConfiguration(placementId))
        loader = newLoader
    }

    override fun onRewarded(reward: Reward) {
        // The Reward's amount and type are not passed on; any reward counts as completion.
        onAdCompleted()
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        // Ignore this callback
    }
}

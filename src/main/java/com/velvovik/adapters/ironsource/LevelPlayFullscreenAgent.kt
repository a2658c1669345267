/*
 * Shared base for the LevelPlay interstitial and rewarded agents. It implements both SDK listener
 * interfaces plus impression data, so one object receives every callback for its ad. The ready
 * callback stores the ad info and auction ID and then reports loaded. Opened, clicked, rewarded
 * and closed map to the mediation agent's show events, and a close or show failure stops
 * impression-data delivery. Subclasses supply only the request and show steps.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

internal abstract class LevelPlayFullscreenAgent(id: String) : MediationAgent(id),
    LevelPlayRewardedVideoManualListener, LevelPlayInterstitialListener,
    IronSourceAdHolder, ImpressionDataListener {

    private var adInfo: AdInfo? = null
    private var networkName: String? = null

    init {
        setWaitForPayments(true)
    }

    fun getNetworkName() = networkName

    override fun setNetworkName(value: String?) {
        networkName = value
    }

    override fun getAdInfo() = adInfo

    fun setAdInfo(value: AdInfo?) {
        adInfo = value
    }

    override fun getIdentifier(): String {
        // Prefers the instance ID of the current ad info, otherwise the base identifier.
        return adInfo?.instanceId ?: super.getIdentifier()
    }

    override fun getNetwork(): String {
        return networkName ?: "IronSource"
    }

    override fun disposeAd() {
        super.disposeAd()
        adInfo = null
    }

    override fun onAdOpened(info: AdInfo?) {
        // Replaces the ad info with the one reported at open, so impressions during the show are
        // reported with it.
        adInfo = info
        onAdShown()
    }

    override fun onAdClosed(info: AdInfo?) {
        // Removed on both close and show failure, so impression data stops reaching this agent
        // once its show has ended.
        IronSource.removeImpressionDataListener(this)
        onAdClosed()
    }

    override fun onAdShowSucceeded(info: AdInfo?) = Unit

    override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
        IronSource.removeImpressionDataListener(this)
        onAdFailedToShow(Exception(error?.errorMessage))
    }

    override fun onAdClicked(info: AdInfo?) {
        onAdClicked()
    }

    /**
     * This click overload with a placement belongs to the rewarded-video listener; both overloads
     * report the same click.
     */
    override fun onAdClicked(placement: Placement?, info: AdInfo?) {
        onAdClicked()
    }

    override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        // A reward is reported as completion.
        onAdCompleted()
    }

    override fun onAdLoadFailed(error: IronSourceError?) {
        reportLoadError(this, error)
    }

    override fun onAdReady(info: AdInfo?) {
        setAdInfo(info)
        // The auction ID becomes the creative identifier; it is null when info is null.
        creativeIdentifier = info?.auctionId
        onAdLoaded()
    }

    // ImpressionDataListener
    override fun onImpressionSuccess(data: ImpressionData) {
        reportImpression(this, data, adInfo)
    }
}

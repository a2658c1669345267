/*
 * Loads a Yandex interstitial through an InterstitialAdLoader created on the main thread, with
 * this object as both load and event listener. A successful load stores the ad and signals the
 * agent. Load errors go through reportError, show errors are wrapped in an Exception, and
 * dismissal is reported as closing. disposeAd clears the ad and the loader.
 */
package com.velvovik.adapters.yandex

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

internal class YandexInterstitialAd(placementId: String) : MediationAgent(placementId),
    InterstitialAdEventListener, InterstitialAdLoadListener {

    init {
        isWaitForPayments = true
        isShowWithoutNetwork = false
    }

    private var interstitialAd: InterstitialAd? = null
    private var loader: InterstitialAdLoader? = null

    override fun disposeAd() {
        super.disposeAd()
        interstitialAd = null
        loader = null
    }

    /**
     * Counts as cached only while the base agent agrees and a loaded ad is held; the clearing in
     * disposeAd makes this false.
     */
    override fun isAdCached() = super.isAdCached() && interstitialAd != null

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

    override fun onAdLoaded(ad: InterstitialAd) {
        // The ad is stored before onAdLoaded, so any cache check triggered by that call already
        // sees it.
        interstitialAd = ad
        onAdLoaded()
    }

    override fun onRequestMainThread() {
        val newLoader = InterstitialAdLoader(context)
        newLoader.setAdLoadListener(this)
        newLoader.loadAd(createRequestConfiguration(placementId))
        loader = newLoader
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun showAd(activity: Activity) {
        // Ignore this callback
    }
}

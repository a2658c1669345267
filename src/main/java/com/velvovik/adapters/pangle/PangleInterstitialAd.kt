/*
 * Loads a Pangle interstitial and forwards its show and dismiss callbacks to onAdShown and
 * onAdClosed. Loading is reported only when bindLoadedAd accepts the ad, and disposeAd clears the
 * stored ad.
 */
package com.velvovik.adapters.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.velvovik.mediation.MediationAgent

internal class PangleInterstitialAd(slotId: String)
    : MediationAgent(slotId), PAGInterstitialAdLoadListener,
        PAGInterstitialAdInteractionListener, PangleAdHolder {

    private var ad: PangleAd? = null

    override fun setAd(value: PangleAd?) {
        ad = value
    }

    override fun getAd(): PangleAd? = ad

    override fun requestAd() {
        PAGInterstitialAd.loadAd(placementId, PAGInterstitialRequest(), this)
    }

    override fun showAd(activity: Activity) {
    }

    override fun isAdCached(): Boolean {
        // Requires both the base state and a stored ad, so the result turns false once disposeAd
        // clears the field.
        return super.isAdCached() && getAd() != null
    }

    override fun disposeAd() {
        super.disposeAd()
        ad = null
    }

    fun onInterstitialLoaded(interstitialAd: PAGInterstitialAd?) {
        // When bindLoadedAd returns false, no load event is raised here.
        if (bindLoadedAd(this, interstitialAd)) {
            onAdLoaded()
        }
    }

    override fun onAdShowed() {
        onAdShown()
    }

    override fun onAdDismissed() {
        onAdClosed()
    }

    override fun onAdLoaded(loadedAd: Any?) {
        onInterstitialLoaded(loadedAd as? PAGInterstitialAd)
    }

    override fun onError(code: Int, message: String?) {
        // Load failures pass the SDK code and message on to reportLoadError.
        reportLoadError(this, code, message)
    }
}

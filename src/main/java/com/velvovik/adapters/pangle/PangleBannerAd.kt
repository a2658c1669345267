/*
 * Loads a Pangle banner for the placement and exposes it as a view. The SDK's load callback goes
 * through onBannerLoaded, which attaches the interaction listener and reports success only when
 * bindLoadedAd accepts the ad. disposeAd destroys the ad on the main thread.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.velvovik.mediation.BannerAgent

internal class PangleBannerAd(slotId: String) : BannerAgent(slotId),
    PAGBannerAdLoadListener, PAGBannerAdInteractionListener, PangleAdHolder {

    private var ad: PangleAd? = null

    override fun setAd(value: PangleAd?) {
        ad = value
    }

    override fun getAd(): PangleAd? = ad

    override fun requestAd() {
        // sizeId 1 gives 728x90 and 2 gives 300x250; any other value, including 0, gives 320x50.
        val request = PAGBannerRequest(
            when (sizeId) {
                1 -> PAGBannerSize.BANNER_W_728_H_90
                2 -> PAGBannerSize.BANNER_W_300_H_250
                else -> PAGBannerSize.BANNER_W_320_H_50
            }
        )
        PAGBannerAd.loadAd(placementId, request, this)
    }

    /**
     * Targets that are not banners are skipped.
     */
    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        (target as? PAGBannerAd)?.destroy()
    }

    fun onBannerLoaded(bannerAd: PAGBannerAd?) {
        if (bindLoadedAd(this, bannerAd)) {
            bannerAd?.setAdInteractionListener(this)
            onAdLoaded()
        }
    }

    override fun disposeAd() {
        super.disposeAd()
        // The ad is handed over for destruction before the field is cleared, otherwise the
        // reference would be lost.
        destroyMainThread(ad)
        ad = null
    }

    /**
     * Null until an ad is loaded and again after disposal.
     */
    override fun getView(): View? = (ad as? PAGBannerAd)?.bannerView

    override fun onAdShowed() {
        // Empty
    }

    override fun onAdDismissed() {
        // Empty
    }

    override fun onAdLoaded(loadedAd: Any?) {
        onBannerLoaded(loadedAd as? PAGBannerAd)
    }

    override fun onError(code: Int, message: String?) {
        reportLoadError(this, code, message)
    }
}

/*
 * Loads a native ad for one placement and shows it as a banner view. requestAd creates the
 * NativeAd with this agent as its listener and loads it from the markup. When the SDK reports the
 * load, loadNativeAd wraps the ad, builds its view at the agent's size and keeps the wrapper.
 * getView returns that view, and isAdCached depends on the wrapper being kept. disposeAd hands the
 * wrapper to destroyMainThread, which ends in onDestroyMainThread, then clears all three
 * references. The other listener callbacks become agent reports: clicks, impressions as revenue,
 * and load or play failures through reportError.
 */
package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.NativeAdListener
import com.vungle.ads.VungleError

/**
 * Agent that loads native placements as banners.
 */
internal class VungleNativeBannerAd(
    placementId: String,
    private val adMarkup: String
) : BannerAgent(placementId), NativeAdListener {

    /**
     * The ad created by requestAd, held from the request until disposeAd; loadNativeAd reads it
     * when the load callback arrives.
     */
    private var bannerAd: NativeAd? = null
    /**
     * The wrapper of bannerAd that loadNativeAd keeps; it decides isAdCached and is what disposeAd
     * destroys.
     */
    private var nativeAd: VungleNativeAd? = null
    /**
     * The banner view that getView returns; it is cleared again by disposeAd.
     */
    private var adView: View? = null

    /**
     * loadNativeAd is an extension with the agent as receiver, so onAdLoaded can call it as a
     * member and it reaches the private fields.
     */
    companion object {
        /**
         * Wraps the requested NativeAd as content and builds its banner view at the agent size. It
         * does nothing if requestAd has not stored an ad.
         */
        fun VungleNativeBannerAd.loadNativeAd() {
            // disposeAd clears bannerAd, so a load callback that arrives after disposal builds
            // nothing.
            val ad = bannerAd ?: return
            val nativeAd = VungleNativeAd(ad)
            // The result of loadView becomes getView's view whether or not it is null.
            setAdView(nativeAd.loadView(this, size))
            // The content is kept only when a view was built, so isAdCached stays false otherwise.
            if (view != null) {
                this.nativeAd = nativeAd
            }
        }
    }

    /**
     * adView has no other writer, so getView returns whatever was last passed here.
     */
    fun setAdView(view: View?) {
        adView = view
    }

    /**
     * The content is released on the main thread before the references are cleared.
     */
    override fun disposeAd() {
        // The base disposal runs first, then the wrapper is handed off before its reference is
        // dropped; nulling first would pass null.
        super.disposeAd()
        destroyMainThread(nativeAd)
        nativeAd = null
        bannerAd = null
        setAdView(null)
    }

    override fun getView(): View? = adView

    /**
     * Cached only after loadNativeAd kept the content, not merely after requestAd.
     */
    override fun isAdCached() = super.isAdCached() && nativeAd != null

    override fun onAdClicked(baseAd: BaseAd) = onAdClicked()

    override fun onAdEnd(baseAd: BaseAd) {
        // Ignore
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        reportError(adError)
    }

    /**
     * Play failures go through the same error mapping as load failures.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        onAdFailedToLoad(baseAd, adError)
    }

    /**
     * Each impression is reported as paid revenue.
     */
    override fun onAdImpression(baseAd: BaseAd) = onAdRevenuePaid()

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // Ignore
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        loadNativeAd()
    }

    override fun onAdStart(baseAd: BaseAd) {
        // Ignore
    }

    /**
     * destroyMainThread on the content in disposeAd leads here.
     */
    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        // Only VungleNativeAd targets are destroyed here; other targets get only the base
        // handling.
        if (target is VungleNativeAd) target.destroy()
    }

    override fun requestAd() {
        // Each request builds a new NativeAd, and it replaces any ad the previous request stored.
        val newAd = NativeAd(findActivity(), placementId)
        newAd.setAdListener(this)
        newAd.setAdOptionsPosition(1)
        // The ad is stored before load starts so that onAdLoaded, through loadNativeAd, finds it.
        bannerAd = newAd
        newAd.load(adMarkup)
    }
}

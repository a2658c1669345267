/*
 * Loads a Pangle native ad and renders it into a view through PangleNativeAdWrapper. Once
 * bindLoadedAd accepts the ad, building the view is posted to MainExecutor, so getView returns
 * null until that task runs. disposeAd clears the ad, the wrapper and the view together.
 */
package com.velvovik.adapters.pangle

import android.view.View
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.MainExecutor

internal class PangleNativeAd(slotId: String) : BannerAgent(slotId),
    PAGNativeAdLoadListener, PAGNativeAdInteractionListener, PangleAdHolder {

    private var ad: PangleAd? = null
    private var nativeAdWrapper: PangleNativeAdWrapper? = null
    private var view: View? = null

    override fun setAd(value: PangleAd?) {
        ad = value
    }

    override fun getAd(): PangleAd? = ad

    override fun requestAd() {
        PAGNativeAd.loadAd(placementId, PAGNativeRequest(), this)
    }

    fun onNativeLoaded(nativeAd: PAGNativeAd?) {
        if (bindLoadedAd(this, nativeAd)) {
            MainExecutor.post(10) {
                // Reads the stored ad again instead of the callback argument, so a disposal before
                // the task runs makes it return without building a view.
                val ad = getAd() as? PAGNativeAd ?: return@post
                // This agent is passed in as the wrapper's interaction listener.
                val wrapper = PangleNativeAdWrapper(ad, this)
                view = wrapper.loadView(this, size)
                if (view != null) nativeAdWrapper = wrapper
            }
        }
    }

    override fun getView(): View? {
        return view
    }

    override fun disposeAd() {
        super.disposeAd()
        nativeAdWrapper = null
        view = null
        ad = null
    }

    override fun onAdShowed() {
        // Empty
    }

    override fun onAdDismissed() {
        // Empty
    }

    override fun onAdLoaded(loadedAd: Any?) {
        onNativeLoaded(loadedAd as? PAGNativeAd)
    }

    override fun onError(code: Int, message: String?) {
        reportLoadError(this, code, message)
    }
}

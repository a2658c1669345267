/*
 * Loads a MyTarget native ad for one slot and turns it into a view through
 * MyTargetUnifiedNativeAd. onRequestMainThread builds the request object and keeps it in nativeAd.
 * The v callback then schedules buildNativeAd, which takes and clears nativeAd, wraps its content
 * and keeps the wrapper in unifiedAd. disposeAd later hands the wrapper to destroyMainThread,
 * where it is destroyed.
 */
package com.velvovik.adapters.mytarget

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.velvovik.sdk.base.BaseExecutor
import s5.c_2

class MyTargetNativeAd(
    private val slotId: Int,
    private val bidUnit: MyTargetBidUnit?
) : BannerAgent(slotId.toString()), c_2.c_3 {

    private var nativeAd: c_2? = null
    private var unifiedAd: MyTargetUnifiedNativeAd? = null
    private var adView: View? = null

    override fun create() {
        super.create()
        bidUnit?.onAgentCreated()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(unifiedAd)
        unifiedAd = null
        adView = null
        nativeAd = null
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val ad = c_2(slotId, context)
        ad.r(this)
        ad.p(5)
        ad.q(if (sizeId == 2) 0 else 1)
        nativeAd = ad

        // With a bid payload the object is loaded through k and the method returns, so load() runs
        // only for requests without a bid.
        bidUnit?.bidPayload?.let { bid ->
            nativeAd?.k(bid)
            return
        }

        nativeAd?.load()
    }

    override fun getView(): View? = adView

    override fun onDestroyMainThread(data: Any) {
        super.onDestroyMainThread(data)
        if (data is MyTargetUnifiedNativeAd) {
            data.destroy()
        }
    }

    override fun w(ad: c_2) {
        onAdClicked()
    }

    override fun h(error: n5.b_2, ad: c_2) {
        onAdFailedToLoad(error.message, 3)
    }

    override fun g(ad: c_2) {
        // Not used
    }

    override fun x(ad: c_2) {
        // Not used
    }

    override fun A(ad: c_2) {
        // Not used
    }

    override fun r(ad: c_2) {
        // Not used
    }

    override fun v(bid: t5.c_2, ad: c_2) {
        // Callbacks from an object other than the current request are ignored, so an old load
        // cannot replace a newer one.
        if (ad != nativeAd)
            return
        // The build is posted to the main executor with a delay of 10 rather than run inside the
        // callback.
        BaseExecutor.MainExecutor.postDelayed(10) {
            buildNativeAd()
        }
    }

    private fun buildNativeAd() {
        val ad = nativeAd ?: return
        // nativeAd is cleared before building, so a second scheduled build for the same load stops
        // at the null check.
        nativeAd = null

        val bid = ad.e()
        // Missing content fails the load with code 0, unlike the 3 passed by the h callback.
        if (bid == null) {
            onAdFailedToLoad("Ad content is lost", 0)
            return
        }

        val adData = MyTargetUnifiedNativeAd(ad, bid, context)
        adView = adData.loadView(this, size)
        if (view == null) return

        unifiedAd = adData
    }
}

/*
 * Loads a MyTarget interstitial for one slot on the main thread, from the bid unit's payload when
 * one exists and otherwise with age and gender targeting. The object is kept in interstitialAd,
 * and isAdCached needs it to be present. disposeAd passes it to destroyMainThread, where a() is
 * called on it. The listener callbacks map to the agent's shown, clicked, closed, loaded and
 * failed events.
 */
package com.velvovik.adapters.mytarget

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import k5.c_2
import targeting.AdTargeting

class MyTargetInterstitialAd(
    private val slotId: Int,
    private val bidUnit: MyTargetBidUnit?
) : MediationAgent(slotId.toString()), c_2.c_3 {

    private var interstitialAd: c_2? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(interstitialAd)
        interstitialAd = null
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && interstitialAd != null
    }

    override fun onRequestMainThread() {
        try {
            // Any earlier object is released first; a throw there is only logged and the new load
            // goes on.
            interstitialAd?.a()
        } catch (e: Throwable) {
            warning("On destroy error: $e")
        }
        val ad = c_2(slotId, contextService.context)
        ad.e = this
        interstitialAd = ad

        // Returning here skips the targeting, so a bid load uses only the payload.
        bidUnit?.bidPayload?.let { bid ->
            log("Load with bid: $bid")
            ad.f(bid)
            return
        }

        val target = AdTargeting.options
        ad.customParams.also {
            it.j(target.age)
            // Gender 1 and 2 pass through unchanged; any other value becomes -1.
            it.l(when (target.gender) {
                1 -> 1
                2 -> 2
                else -> -1
            })
        }
        ad.load()
    }

    override fun onDestroyMainThread(data: Any) {
        super.onDestroyMainThread(data)
        if (data is c_2) {
            data.a()
        }
    }

    override fun showAd(activity: Activity) {}

    override fun j(ad: c_2) {
        onAdShown()
    }

    override fun p(ad: c_2) {
        onAdClicked()
    }

    override fun f(ad: c_2) {
        onAdClosed()
    }

    override fun B(ad: c_2) {
        onAdLoaded()
    }

    override fun s(ad: c_2) {
        // Not used
    }

    override fun n(error: n5.b_2, ad: c_2) {
        onAdFailedToLoad(error.message, 3)
    }
}

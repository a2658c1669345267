/*
 * Loads a MyTarget rewarded ad for one slot on the main thread, from the bid unit's payload when
 * one exists and otherwise with age and gender targeting. The object is kept in rewardedAd, and
 * isAdCached needs it to be present. disposeAd passes it to destroyMainThread, where a() is called
 * on it. The listener forwards loaded, clicked, shown, closed and failed events, and c reports
 * completion through onAdCompleted.
 */
package com.velvovik.adapters.mytarget

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import k5.g
import k5.h
import targeting.AdTargeting

class MyTargetRewardedAd(
    private val slotId: Int,
    private val bidUnit: MyTargetBidUnit?
) : MediationAgent(slotId.toString()), h.c_2 {

    private var rewardedAd: h? = null

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(rewardedAd)
        rewardedAd = null
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun isAdCached(): Boolean {
        return super.isAdCached() && rewardedAd != null
    }

    override fun onRequestMainThread() {
        try {
            // Any earlier object is released first; a throw there is only logged and the new load
            // goes on.
            rewardedAd?.a()
        } catch (e: Throwable) {
            warning("On destroy error: $e")
        }
        val ad = h(slotId, contextService.context)
        ad.e = this
        rewardedAd = ad

        // Returning here skips the targeting, so a bid load uses only the payload.
        bidUnit?.bidPayload?.let { bid ->
            log("Load with bid: $bid")
            ad.f(bid)
            return
        }

        val target = AdTargeting.options
        ad.customParams.also {
            it.j(target.age)
            it.l(
                when (target.gender) {
                    // Gender 1 and 2 pass through unchanged; any other value becomes -1.
                    1 -> 1
                    2 -> 2
                    else -> -1
                }
            )
        }
        ad.load()
    }

    override fun onDestroyMainThread(data: Any) {
        super.onDestroyMainThread(data)
        if (data is h) {
            data.a()
        }
    }

    override fun showAd(activity: Activity) {}

    override fun m(ad: h) {
        onAdLoaded()
    }

    override fun y(ad: h) {
        onAdClicked()
    }

    override fun o(ad: h) {
        onAdShown()
    }

    override fun t(ad: h) {
        onAdClosed()
    }

    override fun c(reward: g, ad: h) {
        onAdCompleted()
    }

    override fun u(error: n5.b_2, ad: h) {
        onAdFailedToLoad(error.message, 3)
    }
}

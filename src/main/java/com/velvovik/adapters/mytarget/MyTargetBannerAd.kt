/*
 * Loads a MyTarget banner for one slot on the main thread, either from the bid unit's payload or
 * as a plain request with age and gender targeting. Each request builds a new object, keeps it in
 * bannerView and returns it from getView. disposeAd hands it to destroyMainThread, where c() is
 * called on it. Listener callbacks a, l and b forward to the agent's clicked, loaded and failed
 * handlers.
 */
package com.velvovik.adapters.mytarget

import com.velvovik.mediation.BannerAgent
import k5.f_2
import targeting.AdTargeting

class MyTargetBannerAd(
    private val slotId: Int,
    private val bidUnit: MyTargetBidUnit?
) : BannerAgent(slotId.toString()), f_2.b_2 {

    private var bannerView: f_2? = null

    override fun getView(): f_2? = bannerView

    override fun create() {
        super.create()
        bidUnit?.onAgentCreated()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerView)
        bannerView = null
    }

    override fun requestAd() {
        requestMainThread()
    }

    override fun onRequestMainThread() {
        val context = contextService.context
        try {
            // An object left from an earlier request has c() called on it first. Any throwable is
            // only logged, so a new object is still built.
            bannerView?.c()
        } catch (e: Throwable) {
            warning("Destroy view: $e")
        }

        // sizeId 1 and 2 each select their own constant; any other id falls back to f.
        val adSize = when (sizeId) {
            1 -> f_2.a_2.h
            2 -> f_2.a_2.g
            else -> f_2.a_2.f
        }
        val banner = f_2(context)
        banner.setSlotId(slotId)
        banner.setAdSize(adSize)
        banner.setRefreshAd(false)
        banner.setListener(this)
        banner.layoutParams = createLayoutParams()
        bannerView = banner

        // With a bid payload the method returns here, so the targeting and h() below apply only to
        // requests without a bid.
        bidUnit?.bidPayload?.let { bid ->
            banner.i(bid)
            return
        }

        val target = AdTargeting.options
        banner.customParams.also {
            it.j(target.age)
            it.l(
                when (target.gender) {
                    1 -> 1
                    2 -> 2
                    else -> -1
                }
            )
        }
        banner.h()
    }

    override fun onDestroyMainThread(data: Any) {
        super.onDestroyMainThread(data)
        if (data is f_2) {
            data.c()
        }
    }

    override fun a(banner: f_2) {
        onAdClicked()
    }

    override fun l(banner: f_2) {
        onAdLoaded()
    }

    override fun q(banner: f_2) {
        // Not used
    }

    override fun b(error: n5.b_2, banner: f_2) {
        onAdFailedToLoad(error.message, 3)
    }
}

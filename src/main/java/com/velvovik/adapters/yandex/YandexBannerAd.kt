/*
 * Runs a Yandex inline banner as a banner agent. requestAd schedules onRequestMainThread, which
 * destroys any previous banner, builds a new BannerAdView sized from the agent's size, registers
 * this object as its listener and starts a load. The current view lives in bannerView. Disposal
 * and load failure both pass it to destroyMainThread, whose override detaches the listener and
 * destroys it, and then they clear the field.
 */
package com.velvovik.adapters.yandex

import android.view.View
import com.velvovik.mediation.BannerAgent
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

internal class YandexBannerAd(placementId: String) : BannerAgent(placementId),
    BannerAdEventListener {

    init {
        isWaitForPayments = true
    }

    private var bannerView: BannerAdView? = null

    override fun getView() = bannerView

    fun setBannerView(view: BannerAdView?) {
        bannerView = view
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(view)
        setBannerView(null)
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        // The failed view is torn down and cleared before the error is reported, so getView
        // returns null afterwards.
        destroyMainThread(view)
        setBannerView(null)
        reportError(error)
    }

    override fun onDestroyMainThread(target: Any) {
        super.onDestroyMainThread(target)
        if (target is BannerAdView) {
            target.setBannerAdEventListener(null)
            target.destroy()
        }
    }

    override fun onImpression(data: ImpressionData?) {
        reportImpression(data)
    }

    override fun onLeftApplication() {
        // Ignore this callback
    }

    override fun onRequestMainThread() {
        view?.let {
            // A failure while destroying the old view is only logged, so the new request still
            // goes ahead.
            try {
                it.setBannerAdEventListener(null)
                it.destroy()
            } catch (e: Throwable) {
                warning("Destroy view: $e")
            }
        }

        setBannerView(null)
        val view = BannerAdView(context)
        view.visibility = View.VISIBLE
        // Visibility is read back right after being set; any other value aborts the request with
        // an Error.
        if (view.visibility != View.VISIBLE) throw Error("Ad blocked by OS")
        setBannerView(view)

        view.setAdUnitId(placementId)
        // size.width goes in as the inline width and size.height as the maximum height.
        view.setAdSize(BannerAdSize.inlineSize(context, size.width, size.height))
        view.setBannerAdEventListener(this)
        view.layoutParams = createAdaptiveLayout()
        reportRequest()
        view.loadAd(AdRequest.Builder().build())
    }

    override fun onReturnedToApplication() {
        // Ignore this callback
    }

    override fun requestAd() = requestMainThread()
}

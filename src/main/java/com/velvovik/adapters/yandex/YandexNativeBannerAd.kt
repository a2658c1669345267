/*
 * Shows a Yandex native ad as a banner. requestAd schedules onRequestMainThread, which builds a
 * request configuration with automatic image loading and any targeting from MediationSettings. It
 * then loads that configuration through a NativeAdLoader kept in loader. onAdLoaded registers this
 * object for events and passes the ad to createNativeAd. createNativeAd wraps the ad, rejects
 * content too tall for the banner, and otherwise asks the wrapper for a view; whether a view comes
 * back decides if the wrapper is kept. disposeAd clears the wrapper, the loader and the view.
 */
package com.velvovik.adapters.yandex

import android.content.Context
import android.view.View
import com.velvovik.mediation.BannerAgent
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import settings.MediationSettings

internal class YandexNativeBannerAd(
    placementId: String,
) : BannerAgent(placementId),
    NativeAdLoadListener, NativeAdEventListener {

    init {
        isWaitForPayments = true
    }

    private var nativeAd: YandexNativeAd? = null
    private var loader: NativeAdLoader? = null

    private var view: View? = null

    override fun disposeAd() {
        super.disposeAd()
        nativeAd = null
        loader = null
        setView(null)
    }

    override fun getView() = view

    fun setView(view: View?) {
        this.view = view
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        reportError(error)
    }

    override fun onAdLoaded(ad: NativeAd) {
        // The event listener is attached to the raw ad before wrapping, so impressions reach
        // onImpression.
        ad.setNativeAdEventListener(this)
        createNativeAd(ad, context, this)
    }

    override fun onImpression(data: ImpressionData?) {
        reportImpression(data)
    }

    override fun onLeftApplication() {
        // Ignore this callback
    }

    override fun onRequestMainThread() {
        NativeAdRequestConfiguration.Builder(placementId).run {
            setShouldLoadImagesAutomatically(true)
            val setting = MediationSettings.targeting
            // Age is sent only when positive, gender values other than 1 or 2 send nothing, and
            // location is sent only when set.
            if (setting.age > 0) {
                setAge(setting.age.toString())
            }
            // Gender codes: 1 is male, 2 is female
            if (setting.gender == 1) {
                setGender("male")
            } else if (setting.gender == 2) {
                setGender("female")
            }
            setting.location?.let {
                setLocation(it)
            }

            val newLoader = NativeAdLoader(context)
            // Inside run the receiver is the Builder, so this@YandexNativeBannerAd names the
            // listener and build() is the Builder's method.
            newLoader.setNativeAdLoadListener(this@YandexNativeBannerAd)
            newLoader.loadAd(build())
            loader = newLoader
        }
    }

    override fun onReturnedToApplication() {
        // Ignore this callback
    }

    override fun requestAd() {
        requestMainThread()
    }

    companion object {
        private fun createNativeAd(
            ad: NativeAd,
            context: Context,
            banner: YandexNativeBannerAd
        ) {
            val nativeAd = YandexNativeAd(ad, context)
            // Content whose media height exceeds size.height is rejected before any view is built.
            if (nativeAd.mediaContentHeight > banner.size.height) {
                banner.onAdFailedToLoad(
                    "An ad has been loaded that does not meet the requirements for display",
                    0,
                    10000
                )
                return
            }
            // loadView may yield null; the wrapper is kept only when a view was produced,
            // otherwise nativeAd stays null.
            banner.setView(nativeAd.loadView(banner, banner.size))
            if (banner.view != null) {
                banner.nativeAd = nativeAd
            }
        }
    }
}

/*
 * Wraps a loaded Vungle native ad as mediation native content. The constructor copies its text,
 * rating and icon assets into the base content, and bindView later hands the layout's views to the
 * SDK for interaction tracking. destroy drops the wrapped ad, and any later binding throws.
 */
package com.velvovik.adapters.vungle

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdLayout
import com.vungle.ads.NativeAd
import mediaview.NativeMediaView
import util.DensityUtils

internal class VungleNativeAd(ad: NativeAd) : NativeAdContent() {
    
    private var vungleAd: NativeAd? = ad

    init {
        // ifEmpty turns a blank asset into null, so the content treats it as absent rather than
        // showing empty text.
        setTitle(ad.adTitle.ifEmpty { null })
        setBody(ad.adBodyText.ifEmpty { null })
        setCallToAction(ad.adCallToActionText.ifEmpty { null })
        setRating(ad.adStarRating)
        setAdvertiser(ad.adSponsoredText.ifEmpty { null })
        setIconUri(ad.appIcon.ifEmpty { null }?.let { Uri.parse(it) })
        setMediaContentHeight(0)
    }

    override fun bindView(view: NativeAdLayout) {
        val ad = vungleAd ?: throw UnsupportedOperationException()
        check(ad.canPlayAd())
        // Reuses a NativeMediaView already placed as the first child of the media container;
        // otherwise a fresh one is created.
        val mediaView = view.mediaView?.getChildAt(0) as? NativeMediaView
            ?: createMediaView(view.context)
        val clickable = view.clickableViews.apply { add(mediaView) }
        // The first FrameLayout child of the ad choices container is passed as the root; without
        // one, the whole layout is used.
        ad.registerViewForInteraction(
            view.adChoicesView?.getChildAt(0) as? FrameLayout ?: view,
            mediaView,
            view.iconView,
            clickable
        )
    }

    override fun createMediaView(context: Context): NativeMediaView {
        return NativeMediaView(context)
    }

    override fun destroy() {
        vungleAd?.unregisterView()
        vungleAd = null
    }

    override fun createAdChoicesView(context: Context): View {
        return FrameLayout(context).apply {
            // Builds a 20 dp square, so density 2.0 gives 40 px per side.
            val size = DensityUtils.roundToInt(context.resources.displayMetrics.density * 20)
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
    }
}

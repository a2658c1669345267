/*
 * Adapts a PAGNativeAd to NativeAdContent. Text, icon and video fields are copied once at
 * construction, bindView registers the rendered views with the SDK, and the create methods hand
 * out the SDK's logo and media views. destroy drops the ad reference; after that, bindView throws
 * UnsupportedOperationException and both create methods return null.
 */
package com.velvovik.adapters.pangle

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdView
import kotlin.math.roundToInt

internal class PangleNativeAdWrapper(
    ad: PAGNativeAd,
    private val listener: PAGNativeAdInteractionListener
) : NativeAdContent() {

    private var nativeAd: PAGNativeAd? = ad

    init {
        val data = ad.nativeAdData
        title = data.title
        advertiser = data.description
        callToAction = data.buttonText
        iconUri = data.icon?.imageUrl?.let { Uri.parse(it) }
        starRating = null
        hasVideo = data.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo
        iconSize = 0
        // The main asset counts as clickable only when the SDK supplies a media view.
        mainAssetClickable = data.mediaView != null
    }

    override fun destroy() {
        nativeAd = null
    }

    override fun bindView(view: NativeAdView) {
        val ad = nativeAd ?: throw UnsupportedOperationException()
        val clickViews: MutableList<View> = view.clickableViews
        // The media view's first child, when present, is added to the list that clickableViews
        // returns.
        view.mediaView?.getChildAt(0)?.let { clickViews.add(it) }
        val creativeViews: MutableList<View> = ArrayList()
        view.callToActionView?.let { creativeViews.add(it) }
        ad.registerViewForInteraction(view, view.clickableViews, creativeViews, null, listener)
    }

    override fun createMediaView(context: Context): View? {
        return nativeAd?.nativeAdData?.adLogoView?.apply {
            val density = context.resources.displayMetrics.density // px per dp
            // The logo has a fixed size of 25x15 dp: at density 2.0 that is 50x30 px, and at 1.5
            // it rounds to 38x23 px.
            layoutParams = FrameLayout.LayoutParams(
                (25f * density).roundToInt(),
                (15f * density).roundToInt()
            )
        }
    }

    override fun createAdView(context: Context): View? {
        return nativeAd?.nativeAdData?.mediaView
    }
}

/*
 * Converts a loaded Yandex native ad into mediation native content. The constructor copies the
 * text assets and turns the icon and main image bitmaps into drawables. It derives aspect ratio,
 * media height, video flag and clickability from whether media or an image exists. bindView
 * creates a NativeAdView, renders into it, and maps each layout view to the matching slot of the
 * SDK binder. createMediaView and createAdChoicesView supply the views that bindView later finds
 * as first children. destroy drops the ad, so later binding throws.
 */
package com.velvovik.adapters.yandex

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdLayout
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import util.DensityUtils

internal class YandexNativeAd(
    ad: NativeAd,
    context: Context
) : NativeAdContent() {

    private var nativeAd: NativeAd? = ad

    init {
        val assets = ad.adAssets

        setTitle(assets.title)
        setAdvertiser(assets.sponsored)
        setStore(assets.domain)
        setAdLabel(assets.age)
        setCallToAction(assets.callToAction)
        setPrice(assets.price)
        // A warning, when present, replaces the body text; bindView later compares the body text
        // with the warning to pick the binder slot.
        setBody(assets.warning ?: assets.body)

        val icon = assets.icon
        if (icon != null) {
            setIcon(BitmapDrawable(context.resources, icon.getBitmap()))
        }

        val image = assets.image
        if (image != null) {
            setMainImage(BitmapDrawable(context.resources, image.getBitmap()))
        }

        val media = assets.media
        if (media != null) {
            setHasVideo(true)
            setAspectRatio(media.aspectRatio)
            // Media height is 300 divided by the aspect ratio and rounded, so a ratio of 1.5 gives
            // 200.
            setMediaContentHeight(DensityUtils.roundToInt(300f / getAspectRatio()))
        } else {
            setMediaContentHeight(0)
            setHasVideo(false)

            getMainImage()?.let {
                // Without media, the ratio comes from the image's intrinsic size, so 600 by 400
                // gives 1.5.
                setAspectRatio(it.intrinsicWidth.toFloat() / it.intrinsicHeight)
            }
            setClickable(getMainImage() != null)
        }

        setRating(assets.rating?.toDouble())
        setReviewCount(assets.reviewCount)
    }

    override fun bindView(view: NativeAdLayout) {
        val ad = nativeAd ?: throw UnsupportedOperationException()
        val adView = NativeAdView(view.context)
        renderInto(adView, view)
        val binder = NativeAdViewBinder.Builder(adView)
            .setIconView(view.iconView)
            .setTitleView(view.headlineView)
            .setDomainView(view.storeView)
            .setCallToActionView(view.callToActionView)
            .setPriceView(view.priceView)
            .setSponsoredView(view.advertiserView)
            .setAgeView(view.adLabelView)

        (view.mediaView?.getChildAt(0) as? MediaView)?.let { media ->
            binder.setMediaView(media)
        }

        (view.adChoicesView?.getChildAt(0) as? ImageView)?.let { feedback ->
            binder.setFeedbackView(feedback)
        }

        view.bodyView?.let {
            if (it.text == ad.adAssets.warning) {
                binder.setWarningView(it)
            } else {
                binder.setBodyView(it)
            }
        }

        binder.setReviewCountView(view.reviewCountView)
        ad.bindNativeAd(binder.build())

        adView.visibility = View.VISIBLE
    }

    override fun destroy() {
        nativeAd?.setNativeAdEventListener(null)
        nativeAd = null
    }

    override fun createAdChoicesView(context: Context): View? {
        val ad = nativeAd ?: return null
        // No feedback view is made unless the assets exist and report feedback as available; a
        // null return means no ad choices view.
        ad.adAssets ?: return null
        if (!ad.adAssets.isFeedbackAvailable) return null

        val feedback = ImageView(context)
        feedback.scaleType = ImageView.ScaleType.FIT_CENTER

        val density = context.resources.displayMetrics.density
        // Sizes the view at 15 by 20 dp, so density 3.0 gives 45 by 60 px.
        feedback.layoutParams = FrameLayout.LayoutParams(
            DensityUtils.roundToInt(15 * density),
            DensityUtils.roundToInt(density * 20)
        )
        return feedback
    }

    override fun createMediaView(context: Context): View? {
        // Only video or a main image needs a media view; otherwise none is created.
        return if (getHasVideo() || getMainImage() != null) MediaView(context) else null
    }
}

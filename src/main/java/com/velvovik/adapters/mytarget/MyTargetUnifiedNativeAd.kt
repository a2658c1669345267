/*
 * Copies a MyTarget native ad's content into NativeAdContent once, at construction, and later
 * binds a NativeAdView to the held native ad. The constructor reads the text, store, rating,
 * downloads, icon, image and label from the content object. bindView, createMediaView and destroy
 * work on nativeAd, which destroy clears: after that, bindView throws and createMediaView returns
 * null. createAdView builds one media view and reuses it.
 */
package com.velvovik.adapters.mytarget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvovik.mediation.NativeAdContent
import com.velvovik.sdk.nativead.NativeAdView
import s5.c_2

class MyTargetUnifiedNativeAd(
    nativeAd: c_2, ad: t5.c_2, context: Context
) : NativeAdContent() {

    private var nativeAd: c_2? = nativeAd

    init {
        headline = ad.j()
        advertiser = ad.d()
        setBody(ad.c())
        hasVideo = ad.o()
        setIconSize(0)

        // For "store" ads, rating and downloads are set only when positive. f() goes to store,
        // with "play.google.com" shown as "Google Play". For other types f() goes to store as is.
        if (ad.h() == "store") {
            if (ad.i() > 0f) rating = ad.i().toDouble()
            if (ad.k() > 0) downloads = ad.k()
            store = if ("play.google.com" == ad.f()) "Google Play" else ad.f()
        } else {
            store = ad.f()
        }

        val icon = ad.g()
        // Icon and image are optional. When present, the drawable is set only if a bitmap is
        // available, but the URI is set from the URL either way.
        if (icon != null) {
            val iconBitmap = icon.a()
            setIcon(iconBitmap?.let { BitmapDrawable(context.resources, it) })
            iconUri = Uri.parse(icon.getUrl())
        }
        val image = ad.n()
        if (image != null) {
            val coverBitmap = image.a()
            setMainImage(coverBitmap?.let { BitmapDrawable(context.resources, it) })
            mainImageUri = Uri.parse(image.getUrl())
        }
        adLabel = ad.e() ?: ad.b()
    }

    private var mediaView: v5.d? = null

    override fun bindView(nativeView: NativeAdView) {
        // Binding after destroy throws, because nativeAd is then null.
        val ad = nativeAd ?: throw UnsupportedOperationException()
        val clickableViews = nativeView.clickableViews
        // The media view, once createAdView has built it, is added to the clickable views before
        // they are passed to m.
        mediaView?.let { clickableViews.add(it) }

        ad.m(nativeView, clickableViews, mediaView)
    }

    override fun destroy() {
        nativeAd?.unregisterView()
        nativeAd = null
        mediaView = null
    }

    override fun createMediaView(context: Context): View? {
        val ad = nativeAd ?: return null
        val cover = ad.e() ?: return null
        if (!cover.l()) return null
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        cover.n?.let { image ->
            image.a()?.let { bitmap ->
                imageView.setImageBitmap(bitmap)
            }
            // Layout size comes from the image only when its width is positive; otherwise the view
            // keeps its default layout parameters.
            if (image.width > 0) {
                imageView.layoutParams = ViewGroup.LayoutParams(image.width, image.height)
            }
        }

        // A click on the image view calls g with the clicked view's context.
        imageView.setOnClickListener {
            ad.g(it.context)
        }

        return imageView
    }

    override fun createAdView(context: Context): View? {
        // Built once and then reused. aspectRatio changes only when the reported ratio is
        // positive, so a ratio of 0 leaves the earlier value.
        return mediaView ?: u5.b_2.a(context).also {
            mediaView = it
            if (it.getMediaAspectRatio() > 0) {
                aspectRatio = it.getMediaAspectRatio()
            }
        }
    }
}

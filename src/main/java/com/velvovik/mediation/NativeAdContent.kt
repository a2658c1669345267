/*
 * Holds the fields of a native ad that an adapter fills in and turns them into views. loadView
 * builds a NativeAdView on the agent's application context, prepares it through AgentUtils, links
 * it weakly back to this content and reports success to the agent. If anything in that path
 * throws, it reports a failure, destroys the content and returns null. createAdView supplies an
 * image from the main drawable or, failing that, from its URI. createMediaView, bindView and
 * destroy are empty hooks meant for overriding, and the property setters only store their values.
 */
package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.MainThread
import ads.core.AdSize
import com.velvovik.internal.AgentUtils
import com.velvovik.sdk.nativead.NativeAd2
import com.velvovik.sdk.nativead.NativeAdView
import java.lang.ref.WeakReference

abstract class NativeAdContent : NativeAd2() {

    open var hasVideo: Boolean = false
        set(value) {
            field = value
        }
    override var title: String? = null
        set(value) {
            field = value
        }
    override var icon: Drawable? = null
        set(value) {
            field = value
        }
    override var iconUri: Uri? = null
        set(value) {
            field = value
        }
    /**
     * Default is 16:9, about 1.78.
     */
    open var aspectRatio: Float = 16f / 9f
        set(value) {
            field = value
        }
    var iconSize: Int = 120
    open var mainImage: Drawable? = null
        set(value) {
            field = value
        }
    open var mainImageUri: Uri? = null
        set(value) {
            field = value
        }
    override var adLabel: String = "Ad"
        set(value) {
            field = value
        }
    override var store: String? = null
        set(value) {
            field = value
        }
    override var advertiser: String? = null
        set(value) {
            field = value
        }
    override var body: String? = null
        set(value) {
            field = value
        }
    override var callToAction: String? = null
        set(value) {
            field = value
        }
    override var downloads: String? = null
        set(value) {
            field = value
        }
    /**
     * Integer division truncates: 999 gives null, 1500 gives "1K", 2,750,000 gives "2M"; negative
     * counts also give null.
     */
    fun setDownloadCount(count: Int) {
        downloads = when {
            count < 1000 -> null
            count < 1_000_000 -> (count / 1000).toString() + "K"
            else -> (count / 1_000_000).toString() + "M"
        }
    }

    override var rating: Double? = null
        set(value) {
            field = value
        }
    override var price: String? = null
        set(value) {
            field = value
        }
    open var clickable: Boolean = true
        set(value) {
            field = value
        }
    @MainThread
    @JvmName("renderInto")
    fun renderInto(container: ViewGroup, toView: NativeAdView) {
        // Rendering is handed entirely to the view's attachTo.
        toView.attachTo(container)
    }

    @MainThread
    @JvmName("loadView")
    fun loadView(agent: MediationAgent, size: AdSize): View? {
        return try {
            val context = agent.context.applicationContext
            NativeAdView(context).also { view ->
                AgentUtils.prepareNativeView(view, this, size)
                // A weak reference keeps the view from holding this content strongly.
                view.pendingAd = WeakReference(this)
                agent.onAdLoaded()
            }
        } catch (ie: Throwable) {
            // The failure is reported with code 0, and the throwable's message may be null.
            agent.onAdFailedToLoad(ie.message, 0)
            // Destroy has its own guard, so a second failure only logs a warning and null is still
            // returned.
            try {
                destroy()
            } catch (ie: Throwable) {
                agent.warning("Destroy Native content failed: $ie")
            }
            null
        }
    }

    @MainThread
    open fun createMediaView(context: Context): View? {
        return null
    }

    @MainThread
    open fun bindView(view: NativeAdView) {
    }

    @MainThread
    open fun createAdView(context: Context): View? {
        val mainImage = mainImage
        // A ready drawable takes precedence over the URI; with neither set, no view is made.
        if (mainImage != null) {
            return ImageView(context).apply {
                setImageDrawable(mainImage)
            }
        }
        return mainImageUri?.let { uri ->
            ImageView(context).also {
                AgentUtils.loadImage(uri, it)
            }
        }
    }

    @MainThread
    override fun destroy() {
    }
}

/*
 * Manages the single CAS banner that lives in the container it is given. showBanner builds the
 * banner on first use and makes the container visible, hideBanner only hides the container, and
 * destroyBanner destroys the banner view and empties the container.
 */
package dev.`as`.recipes.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cleversolutions.ads.android.CASBannerView
import com.google.firebase.analytics.FirebaseAnalytics
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.successOr

/** The app's ads through the CAS mediation manager: the bottom banner of MainActivity. */
class CasAdHelper(private val analytics: FirebaseAnalytics) {

    /** Shows the banner in container, unless the ads are removed. */
    fun showBanner(activity: Activity, container: ViewGroup) {
        // An unset value counts as ads shown; only Success(true) hides the banner.
        val adsRemoved = (activity.application as MainApplication).adsLiveData.value?.successOr(false) ?: false
        if (adsRemoved) {
            hideBanner(container)
            return
        }
        // The banner is built only into an empty container; later calls reuse it and only make it
        // visible again.
        if (container.childCount == 0) {
            // Without a manager the method returns before the container is made visible.
            val manager = Utils.getCasManager(activity) ?: return
            val banner = CASBannerView(activity, manager)
            container.addView(banner)
            banner.loadNextAd()
        }
        container.visibility = View.VISIBLE
    }

    fun hideBanner(container: ViewGroup) {
        container.visibility = View.GONE
    }

    fun destroyBanner(container: ViewGroup) {
        (container.getChildAt(0) as? CASBannerView)?.destroy()
        container.removeAllViews()
    }
}

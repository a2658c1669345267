/*
 * Fragment base that shows or hides a bottom banner ad according to the application's ads
 * LiveData, on top of the connection check of its parent. onViewCreated looks up the container and
 * the AdView. Subclasses then call subscribeShowAd, so that each emitted Result either toggles the
 * banner or shows a thank-you dialog. onDestroyView clears both view references and destroys the
 * AdView.
 */
package dev.`as`.recipes.ad

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.utils.DialogUtils
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.successOr

open class FragmentWithAd : FragmentWithConnectionCheck() {

    /**
     * Public and set in onCreate, so subclasses can log events from onCreate onward.
     */
    var analytics: FirebaseAnalytics? = null

    private var adContainer: FrameLayout? = null
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics = FirebaseAnalytics.getInstance(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the layout has no ad_container, both references stay null and every show and hide
        // call below does nothing.
        adContainer = view.findViewById(R.id.ad_container)
        adView = adContainer?.findViewById(R.id.recipes_adView)
    }

    /**
     * Must be called after onViewCreated, because viewLifecycleOwner is unavailable before the
     * view exists and the banner references are only set there.
     */
    protected fun subscribeShowAd() {
        activity?.let { activity ->
            (activity.application as MainApplication).adsLiveData.observe(
                viewLifecycleOwner, Observer<Result<Boolean>> { result ->
                    if (result is Result.Loading) {
                        hideAd()
                        return@Observer
                    }
                    if (result is Result.PurchaseAds) {
                        completePurchaseAds()
                        return@Observer
                    }
                    if (result is Result.RewardedOneDay) {
                        completeRewardOnDay()
                        return@Observer
                    }

                    // A success of true hides the banner. Any other result that reaches here,
                    // including one whose successOr falls back to false, shows the banner and
                    // requests an ad.
                    if (!result.successOr(false)) {
                        showAd(activity.applicationContext)
                    } else if (result.successOr(false)) {
                        hideAd()
                    }
                }
            )
        }
    }


    internal fun completePurchaseAds() {
        DialogUtils.showInfoAlert(activity, getString(R.string.thanks_for_purchase_ads))
        hideBottomBannerAd()
    }

    internal fun completeRewardOnDay() {
        DialogUtils.showInfoAlert(activity, getString(R.string.thanks_for_reward))
        hideBottomBannerAd()
    }

    internal fun hideAd() {
        hideBottomBannerAd()
    }

    private fun hideBottomBannerAd() {
        adContainer?.visibility = View.GONE
    }

    internal fun showAd(context: Context) {
        showBottomBannerAd(context)
    }

    private fun showBottomBannerAd(context: Context) {
        adContainer?.visibility = View.VISIBLE
        adView?.visibility = View.VISIBLE
        // A new request is built on every call, so each emission that shows the banner loads a
        // fresh ad.
        adView?.loadAd(Utils.buildAdRequest(context))
    }

    override fun onDestroyView() {
        activity?.let {
            (it.application as MainApplication).adsLiveData.removeObservers(this)
        }
        // The AdView is destroyed and both references are dropped before super, so this fragment
        // holds no reference to the old views.
        adContainer = null
        adView?.destroy()
        adView = null
        super.onDestroyView()
    }
}

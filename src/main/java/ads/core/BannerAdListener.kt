/*
 * Banner view callbacks for loading, presentation with the shown ad, clicks and failure.
 */
package ads.core

import ads.view.BannerAdView

interface BannerAdListener {
    fun onAdViewLoaded(view: BannerAdView)

    fun onAdViewPresented(view: BannerAdView, ad: Ad)

    fun onAdViewClicked(view: BannerAdView)

    fun onAdViewFailed(view: BannerAdView, error: AdError)
}

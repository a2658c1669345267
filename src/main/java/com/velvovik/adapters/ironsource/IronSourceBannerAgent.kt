/*
 * Loads a LevelPlay banner for one agent and reports its load, click, failure and impression
 * events to the mediation base class. The agent is its own banner listener and impression-data
 * listener. requestAd creates the layout, registers both listeners, records the layout in
 * bannerReference and starts the load, and destroyBanner undoes these steps. A new request fails
 * while bannerReference still points to a live layout. The ad info from the last load supplies the
 * instance identifier and is passed along with impression data.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.BannerAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

import java.lang.ref.WeakReference

internal class IronSourceBannerAgent(id: String) : BannerAgent(id),
    LevelPlayBannerListener, IronSourceAdHolder, ImpressionDataListener {

    private var adInfo: AdInfo? = null
    private var bannerLayout: IronSourceBannerLayout? = null
    private var networkName: String? = null

    init {
        setWaitForPayments(true)
    }

    fun getNetworkName() = networkName

    override fun setNetworkName(value: String?) {
        networkName = value
    }

    override fun getView() = bannerLayout

    override fun getAdInfo() = adInfo

    fun setAdInfo(value: AdInfo?) {
        adInfo = value
    }

    override fun getIdentifier(): String {
        // Uses the instance ID from the last load's ad info. Before any load, or after disposal
        // clears adInfo, it falls back to the base identifier.
        return adInfo?.instanceId ?: super.getIdentifier()
    }

    override fun getNetwork(): String {
        // The bidding request sets the name after a load; until then the network is reported as
        // "IronSource".
        return networkName ?: "IronSource"
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyBanner()
        bannerLayout = null
        adInfo = null
    }

    override fun requestAd() {
        // Cleared first so ad info from an earlier load is never reported for this one.
        adInfo = null
        // A layout still reachable through bannerReference blocks a new banner. Once it is
        // destroyed and cleared, or garbage-collected from the weak reference, requests succeed
        // again.
        if (bannerReference?.get() != null) {
            return onAdFailedToLoad("Instance already used", 0, 5000)
        }

        val bannerLayout = IronSource.createBanner(findActivity(), bannerSize())
        bannerLayout.layoutParams = createLayoutParams()
        bannerLayout.setLevelPlayBannerListener(this)
        // The impression listener added here is removed again in destroyBanner.
        IronSource.addImpressionDataListener(this)
        val reference = WeakReference<IronSourceBannerLayout>(bannerLayout)
        bannerReference = reference

        this.bannerLayout = bannerLayout
        IronSource.loadBanner(bannerLayout)
    }

    override fun impressionComplete() {
        destroyBanner()
        onAdFailedToLoad("Impression done", 1001, 0)
    }

    override fun onAdLoaded(info: AdInfo?) {
        // Stored before onAdLoaded, so code that reacts to the load, such as the bidding request,
        // reads this load's info.
        adInfo = info
        onAdLoaded()
    }

    override fun onAdClicked(info: AdInfo?) {
        onAdClicked()
    }

    override fun onAdScreenPresented(info: AdInfo?) = Unit
    override fun onAdScreenDismissed(info: AdInfo?) = Unit
    override fun onAdLeftApplication(info: AdInfo?) = Unit

    override fun onAdLoadFailed(error: IronSourceError?) {
        reportLoadError(this, error)
    }

    // ImpressionDataListener
    override fun onImpressionSuccess(ad: ImpressionData) {
        reportImpression(this, ad, adInfo)
    }

    private fun destroyBanner() {
        val view = view ?: return
        val reference = bannerReference
        // Only the agent whose layout is the one held in bannerReference tears it down. An agent
        // whose layout was replaced leaves the new one alone.
        if (reference?.get() == view) {
            bannerReference = null
            IronSource.removeImpressionDataListener(this)
            // Skips the SDK destroy call for a layout that is already destroyed.
            if (view.isDestroyed.not()) {
                IronSource.destroyBanner(view)
            }
        }
    }
}

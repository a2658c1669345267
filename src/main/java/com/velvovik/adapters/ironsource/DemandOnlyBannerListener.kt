/*
 * One listener object receives demand-only banner callbacks and also serves as the registry for
 * banner agents. An agent made by createAgent registers under its placement ID, then creates a
 * demand-only banner layout wired to this listener and starts the load. SDK callbacks reach the
 * agent through the inherited map. Destroying the banner unregisters the agent, and the SDK banner
 * is destroyed only if this agent still held the registration.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal object DemandOnlyBannerListener : DemandOnlyAgentRegistry(), ISDemandOnlyBannerListener {

    override fun onBannerAdClicked(placementId: String?) {
        notifyClicked(placementId)
    }

    override fun onBannerAdLeftApplication(placementId: String?) {
    }

    override fun onBannerAdLoadFailed(placementId: String?, error: IronSourceError?) {
        notifyLoadFailed(placementId, error)
    }

    override fun onBannerAdLoaded(placementId: String?) {
        notifyLoaded(placementId)
    }

    override fun onBannerAdShown(placementId: String?) {
        // The shown callback is forwarded as revenue paid, not as onAdShown.
        notifyRevenuePaid(placementId)
    }

    fun createAgent(id: String): MediationAgent = DemandOnlyBannerAgent(id)

    private class DemandOnlyBannerAgent(id: String) : BannerAgent(id) {

        var bannerLayout: ISDemandOnlyBannerLayout? = null

        init {
            setWaitForPayments(true)
        }

        override fun getView(): ISDemandOnlyBannerLayout? {
            return bannerLayout
        }

        override fun disposeAd() {
            super.disposeAd()
            destroyBanner()
            bannerLayout = null
        }

        override fun impressionComplete() {
            // Destroys the banner first, so the registry slot is freed before the agent reports
            // the failure.
            destroyBanner()
            onAdFailedToLoad("Impression done", 1001, 0)
        }

        override fun requestAd() {
            // Returns when another agent already holds this placement, because addAgent has
            // already reported the failure.
            if (!DemandOnlyBannerListener.addAgent(this)) return

            val bannerLayout = IronSource.createBannerForDemandOnly(findActivity(), bannerSize())
            bannerLayout.layoutParams = createLayoutParams()
            bannerLayout.setBannerDemandOnlyListener(DemandOnlyBannerListener)
            IronSource.loadISDemandOnlyBanner(findActivity(), bannerLayout, placementId)

            // The layout is stored only after a successful registration, so destroyBanner, which
            // reads it through view, finds nothing when addAgent returned false.
            this.bannerLayout = bannerLayout
        }

        private fun destroyBanner() {
            val view = view
            // removeAgent succeeds only while this agent is still the registered one. If a load
            // failure already removed it, or another agent took the slot, the SDK banner is not
            // destroyed here.
            if (view != null && DemandOnlyBannerListener.removeAgent(this)) {
                // The SDK destroy call is skipped when the layout has no inner banner view or is
                // already destroyed.
                if (view.bannerView != null && !view.isDestroyed)
                    IronSource.destroyISDemandOnlyBanner(placementId)
            }
        }
    }
}

/*
 * Passes demand-only interstitial callbacks to agents registered by placement ID, and creates
 * those agents. On request, an agent registers first. It then either reports loaded at once, when
 * the SDK already has a ready interstitial for the placement, or installs this object as the SDK's
 * interstitial listener and starts a load. A close or show failure removes the agent, and
 * disposing removes it too if it is still the registered one.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal object DemandOnlyInterstitialListener : DemandOnlyAgentRegistry(),
    ISDemandOnlyInterstitialListener {

    override fun onInterstitialAdClicked(placementId: String?) {
        notifyClicked(placementId)
    }

    override fun onInterstitialAdClosed(placementId: String?) {
        notifyClosed(placementId)
    }

    override fun onInterstitialAdLoadFailed(placementId: String?, error: IronSourceError?) {
        notifyLoadFailed(placementId, error)
    }

    override fun onInterstitialAdOpened(placementId: String?) {
        // The opened callback is what counts as shown.
        notifyShown(placementId)
    }

    override fun onInterstitialAdReady(placementId: String?) {
        notifyLoaded(placementId)
    }

    override fun onInterstitialAdShowFailed(placementId: String?, error: IronSourceError?) {
        notifyShowFailed(placementId, error)
    }

    fun createAgent(id: String): MediationAgent = DemandOnlyInterstitialAgent(id)

    private class DemandOnlyInterstitialAgent(id: String) : MediationAgent(id) {

        init {
            setShowWithoutNetwork(false)
        }

        override fun disposeAd() {
            super.disposeAd()
            // Frees the placement so a new agent can register. This does nothing if the slot was
            // already cleared by a close or failure, or belongs to another agent.
            DemandOnlyInterstitialListener.removeAgent(this)
        }

        override fun requestAd() {
            if (!DemandOnlyInterstitialListener.addAgent(this)) return

            // An interstitial that is already ready is reported without a new load. The agent
            // stays registered, so later show and close callbacks still reach it.
            if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
                onAdLoaded()
            } else {
                // The listener is installed before loading, so the ready or failure callback for
                // this load arrives here.
                IronSource.setISDemandOnlyInterstitialListener(DemandOnlyInterstitialListener)
                IronSource.loadISDemandOnlyInterstitial(findActivity(), placementId)
            }
        }

        override fun showAd(activity: Activity) {}
    }
}

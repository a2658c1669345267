/*
 * Uses the same registry-and-listener pattern for demand-only rewarded video. Each agent registers
 * under its placement before doing anything, so duplicate requests for one placement fail early.
 * It reuses an available video or starts a load with this object as the SDK listener. The load,
 * open, reward, click, close and failure callbacks are then mapped onto the agent. Close, show
 * failure and dispose release the placement.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal object DemandOnlyRewardedListener : DemandOnlyAgentRegistry(),
    ISDemandOnlyRewardedVideoListener {

    override fun onRewardedVideoAdClicked(placementId: String?) {
        notifyClicked(placementId)
    }

    override fun onRewardedVideoAdClosed(placementId: String?) {
        notifyClosed(placementId)
    }

    override fun onRewardedVideoAdLoadFailed(placementId: String?, error: IronSourceError?) {
        notifyLoadFailed(placementId, error)
    }

    override fun onRewardedVideoAdLoadSuccess(placementId: String?) {
        notifyLoaded(placementId)
    }

    override fun onRewardedVideoAdOpened(placementId: String?) {
        notifyShown(placementId)
    }

    override fun onRewardedVideoAdRewarded(placementId: String?) {
        // The reward maps to completion and does not remove the agent, so the later close callback
        // still finds it.
        notifyCompleted(placementId)
    }

    override fun onRewardedVideoAdShowFailed(placementId: String?, error: IronSourceError?) {
        notifyShowFailed(placementId, error)
    }

    fun createAgent(id: String): MediationAgent {
        return DemandOnlyRewardedAgent(id)
    }

    private class DemandOnlyRewardedAgent(id: String) : MediationAgent(id) {

        init {
            setShowWithoutNetwork(false)
        }

        override fun disposeAd() {
            super.disposeAd()
            // Releases the placement only if this agent still holds it. A close or show failure
            // may already have removed it.
            DemandOnlyRewardedListener.removeAgent(this)
        }

        override fun requestAd() {
            if (!DemandOnlyRewardedListener.addAgent(this)) return

            // An already available video for this placement is reported as loaded without another
            // load request.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
                onAdLoaded()
            } else {
                // The listener is set just before the load, so this load's success or failure is
                // routed through the registry.
                IronSource.setISDemandOnlyRewardedVideoListener(DemandOnlyRewardedListener)
                IronSource.loadISDemandOnlyRewardedVideo(findActivity(), placementId)
            }
        }

        override fun showAd(activity: Activity) {}
    }
}

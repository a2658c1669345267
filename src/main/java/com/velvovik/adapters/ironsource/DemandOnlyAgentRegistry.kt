/*
 * Keeps one mediation agent per placement ID and passes placement-keyed SDK callbacks to it. An
 * agent registers with addAgent before it loads. A load failure, close or show failure removes the
 * agent from the map before notifying it, so the placement can be requested again. Click, load,
 * reward, revenue and shown events leave the agent registered.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.ironsource.mediationsdk.logger.IronSourceError

import java.util.concurrent.ConcurrentHashMap

abstract class DemandOnlyAgentRegistry {

    /**
     * Placement ID to its current agent. The concurrent map lets SDK callbacks and request code
     * use it from different threads.
     */
    private val agents = ConcurrentHashMap<String, MediationAgent>()

    internal fun notifyClicked(placementId: String?) {
        agents[placementId]?.onAdClicked()
    }

    internal fun notifyLoadFailed(placementId: String?, error: IronSourceError?) {
        val agent = agents.remove(placementId)
        agent?.let {
            reportLoadError(it, error)
        }
    }

    /**
     * The two-argument remove succeeds only while the entry still maps to this exact agent, so a
     * newer agent under the same placement ID is left in place. It returns whether anything was
     * removed.
     */
    internal fun removeAgent(agent: MediationAgent) = agents.remove(agent.placementId, agent)

    internal fun notifyClosed(placementId: String?) {
        val agent = agents.remove(placementId)
        agent?.onAdClosed()
    }

    internal fun notifyShowFailed(placementId: String?, error: IronSourceError?) {
        val agent = agents.remove(placementId)
        agent?.onAdFailedToShow(Exception(error?.errorMessage))
    }

    /**
     * Only one agent may hold a placement ID. A second request fails right away through
     * onAdFailedToLoad and returns false, so the caller stops before loading.
     */
    internal fun addAgent(agent: MediationAgent): Boolean {
        if (agents.containsKey(agent.placementId)) {
            agent.onAdFailedToLoad("The instance ID is already used", 0, 5)
            return false
        }
        agents[agent.placementId] = agent
        return true
    }

    internal fun notifyCompleted(placementId: String?) {
        agents[placementId]?.onAdCompleted()
    }

    internal fun notifyLoaded(placementId: String?) {
        agents[placementId]?.onAdLoaded()
    }

    internal fun notifyRevenuePaid(placementId: String?) {
        agents[placementId]?.onAdRevenuePaid()
    }

    internal fun notifyShown(placementId: String?) {
        agents[placementId]?.onAdShown()
    }
}

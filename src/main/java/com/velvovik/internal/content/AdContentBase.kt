/*
 * Tracks one ad's lifecycle in a bit set and turns shows, impressions and clicks into log lines,
 * tracking calls and numbered listener events sent through EventDispatcher. An impression is
 * counted once per ad. Whichever of onImpression, reportPrice or onAgentShown sets bit 2 first
 * does the reporting, and later calls skip it until resetImpression clears that bit.
 */
package com.velvovik.internal.content

import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationAgent
import ads.core.AdEventListener
import ads.core.ExtendedAdEventListener

abstract class AdContentBase(
    val controller: MediationRequest,
    var listener: AdEventListener?
) {

    // Bit 1: shown, bit 2: impression reported, bit 4: completed
    private var impressionFlags = 0

    fun onClick(agent: MediationAgent) {
        agent.log("Click")
        trackEvent("Click", agent)
        EventDispatcher(listener).dispatch(0, Unit)
    }

    fun onImpression(agent: MediationAgent, pricePerImpression: Double, priceAccuracy: Int) {
        // A repeated call returns here, so revenue is tracked only once.
        if (impressionFlags and 2 == 2) return
        impressionFlags = impressionFlags or 2

        val impressionData = AdImpression(agent, pricePerImpression, priceAccuracy)
        val price = ServiceLocator.formatForPrice.format(impressionData.revenue())
        agent.log("Impression: $price")
        ServiceLocator.trackImpression(impressionData, impressionData.adType.name)

        val listener = listener
        // Event 6 goes only to listeners of the extended type.
        if (listener is ExtendedAdEventListener) {
            EventDispatcher(listener).dispatch(6, impressionData)
        }
    }

    @WorkerThread
    open fun onError(agent: MediationAgent, error: Throwable) {
        // Sets the shown and impression bits and clears the completed bit, so later show,
        // impression and price calls return without reporting.
        impressionFlags = 3
    }

    fun onAgentShown(agent: MediationAgent) {
        if (impressionFlags and 1 == 1) return
        impressionFlags = impressionFlags or 1

        val impressionData = AdImpression(agent)
        impressionData.creativeIdentifier?.let { agent.log("Shown creative: $it") } ?: agent.log("Shown")

        val dispatcher = EventDispatcher(listener)
        // Without pending payment data the show also counts as the impression and sends event 7.
        // Otherwise event 5 is sent and the impression waits for onImpression or reportPrice.
        if (!agent.isWaitForPayments && impressionFlags and 2 != 2) {
            impressionFlags = impressionFlags or 2
            val price = ServiceLocator.formatForPrice.format(impressionData.revenue())
            agent.log("Impression: $price")
            ServiceLocator.trackImpression(impressionData, impressionData.adType.name)
            dispatcher.dispatch(7, impressionData)
        } else dispatcher.dispatch(5, impressionData)
    }

    protected fun trackEvent(action: String, agent: MediationAgent) {
        // Nothing is logged in test mode, for an agent with an empty network name, or when the
        // request has no manager.
        if (!ServiceLocator.isTestMode() && agent.network.isNotEmpty()) {
            val manager = controller.manager ?: return
            ServiceLocator.analytics().logEvent(agent, action, manager.configId)
        }
    }

    open fun onAgentReady(agent: MediationAgent) {
    }

    fun reportPrice(agent: MediationAgent) {
        if (impressionFlags and 2 != 2) {
            // cpm is per thousand impressions, so a cpm of 2.5 gives 0.0025 per impression.
            onImpression(agent, agent.cpm / 1000.0, agent.priceAccuracy)
        }
    }

    fun isShown() = impressionFlags and 1 == 1

    fun isCompleted() = impressionFlags and 4 == 4

    fun markCompleted() {
        impressionFlags = impressionFlags or 4
    }

    fun resetImpression() {
        impressionFlags = impressionFlags and 2.inv()
    }
}

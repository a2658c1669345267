/*
 * Owns a fixed array of bidding units for one ad type. It drives them through at most one
 * BiddingFlow at a time, plus a timeout task for loading the winner's content. startRequest
 * creates and posts a flow. Unit callbacks go to that flow while it exists; otherwise they update
 * the controller directly. When the controller picks a winner, notifyWin either loads its content
 * first or computes a clearing price and sends the win. The content callbacks then notify all
 * units and either report the ad as loaded or ask the controller to request again.
 */
package com.velvovik.internal.bidding

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import ads.core.AdSize
import ads.core.AdType
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.mediation.RequestTimeoutTask
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.internal.services.ServiceLocator.isDebug
import com.velvovik.mediation.MediationAdAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.BaseExecutor
import java.util.Comparator

internal class BiddingHandler(
    private val type: AdType,
    private val units: Array<BiddingUnit>,
    private val controller: MediationRequest
) : MediationManager, AgentListener, Comparator<BiddingUnit> {

    /**
     * Timeout task for the winner's content load; every content outcome and dispose cancel it.
     */
    private val loader = RequestTimeoutTask()
    /**
     * Non-null from startRequest until onTaskFinished or dispose; isIdle checks it so passes never
     * overlap.
     */
    private var flow: BiddingFlow? = null

    override val name: String
        get() = controller.logName + " Bidding"

    override val settings: AdSize
        get() = controller.adSize

    override fun getType() = type

    override fun getContext(): Context? = controller.loadingContext

    /**
     * The reversed arguments give descending order: with sortingCpm 3.0 and 1.5, the 3.0 unit
     * sorts first.
     */
    override fun compare(o1: BiddingUnit, o2: BiddingUnit): Int {
        return o2.sortingCpm.compareTo(o1.sortingCpm)
    }

    private fun findUnit(agent: MediationAgent): BiddingUnit? {
        return units.firstOrNull { it.agent == agent }
    }

    fun getBestCachedAd(): MediationAgent? {
        val hasNetwork = ServiceLocator.networkState.isConnected()
        var best: MediationAgent? = null

        for (unit in units) {
            // Skips units priced below the current best, so on equal CPM a later unit replaces an
            // earlier one. Both the unit and its agent must report a cached ad.
            if (!unit.isAdCached || (best != null && best.cpm > unit.cpm)) continue
            val agent = unit.agent
            if (agent != null && agent.isAdCached) {
                // With no connection, only agents allowed to show offline qualify. Others are
                // logged and skipped, so the result can be null even when ads are cached.
                if (hasNetwork || agent.isShowWithoutNetwork) best = agent
                else if (isDebug()) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        name + " [" + unit.networkInfo.identifier +
                                "] Ready but show are not allowed without network connection"
                    )
                }
            }
        }
        return best
    }

    fun getBestCachedUnit(): MediationAdAgent? {
        var best: BiddingUnit? = null

        for (unit in units) {
            // Uses <= so that among equal CPMs the last cached unit in the array wins.
            if (unit.isAdCached && (best == null || best.cpm <= unit.cpm)) best = unit
        }
        return best
    }

    fun getController() = controller

    fun getUnits() = units

    fun isIdle() = flow == null && !loader.isActive()

    @WorkerThread
    fun startRequest(controller: MediationRequest) {
        // When busy, no new flow is made. Instead, the best cached unit's CPM goes into the passed
        // controller's floor, and any existing flow is reposted below.
        if (isIdle()) {
            if (units.isEmpty()) {
                if (isDebug()) Log.println(Log.VERBOSE, "CAS.AI", name + ": Skip empty request")
                return
            }
            if (isDebug()) Log.println(Log.VERBOSE, "CAS.AI", name + ": Begin request")
            // Falls back to the service's context when the controller has no loading context.
            flow = BiddingFlow(this, controller.loadingContext ?: ServiceLocator.contextService.getContext())
        } else {
            getBestCachedUnit()?.let {
                controller.applyFloor(it.cpm)
            }
        }
        // If the handler was busy only because of the loader, flow is null here and nothing is
        // posted.
        flow?.let(BaseExecutor.MainExecutor::post)
    }

    @WorkerThread
    fun dispose() {
        loader.cancel()
        flow?.let {
            // A flow already queued on the main executor then returns without touching any unit.
            it.clearManager()
            flow = null
        }
        for (unit in units) {
            unit.disposeAd()
        }
    }

    override fun sendLossNotice(unit: MediationAdAgent) {
        controller.notifyUnit(unit, 1)
    }

    @WorkerThread
    fun onTaskFinished(task: BiddingFlow) {
        // A stale flow, such as one detached by dispose, cannot clear the current flow or trigger
        // processResponses.
        if (task == flow) {
            flow = null
            controller.processResponses()
        } else if (isDebug()) {
            Log.println(Log.VERBOSE, "CAS.AI", name + ": Request Task mismatch")
        }
    }

    @WorkerThread
    fun notifyWin(winner: MediationAdAgent, loser: MediationAdAgent?) {
        val price = winner.cpm
        if (isDebug()) {
            Log.println(
                Log.DEBUG, "CAS.AI", name + " [" + winner.networkInfo.identifier + "] " +
                        "Won with " + ServiceLocator.formatForPrice.format(price)
            )
        }
        val winnerUnit = (winner as BiddingUnit)

        // A winner whose content still has to load gets no notice here; onWinnerContentLoaded
        // notifies all units once the content arrives.
        if (winnerUnit.needsContentLoad()) {
            loadWinner(winnerUnit)
            return
        }

        var clearingPrice = 0.0
        var clearingNetwork = ""

        if (loser != null) {
            clearingNetwork = loser.network
            val loserCpm = loser.cpm
            // Starts one tenth of the way from the loser's bid to the winner's: winner 5.0 and
            // loser 2.0 give 2.3. Another unit bidding 3.0 then raises the price to 3.0 in the
            // loop below.
            clearingPrice = loserCpm + 0.1 * (price - loserCpm)
        }

        // Clearing price is the highest other bid below the winning one
        for (unit in units) {
            if (unit != winner && clearingPrice < unit.cpm && unit.cpm < price) {
                clearingPrice = unit.cpm
                clearingNetwork = unit.network
            }
        }
        // With no loser and no lower bid the price stays 0 and becomes 80% of the winning bid, for
        // example 4.0 for a 5.0 win.
        if (clearingPrice < 0.0001) {
            clearingPrice = price * 0.80
        }

        if (isDebug()) Log.println(
                Log.VERBOSE, "CAS.AI", name + " [" + winner.networkInfo.identifier + "] " +
                "Send Win notice, clearing price: " + ServiceLocator.formatForPrice.format(clearingPrice)
        )

        val notifier = BidNotifier(this, winnerUnit, 0, clearingPrice, clearingNetwork)
        notifier.sendWin(winnerUnit)
    }

    @WorkerThread
    fun notifyLoss(winner: MediationAdAgent, loser: MediationAdAgent?) {
        if (loser != null && isDebug()) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                name + " [" + loser.networkInfo.identifier + "] Loss with " + ServiceLocator.formatForPrice
                    .format(loser.cpm)
            )
        }
        // Sends the winner's price and network to every unit, not just the loser.
        val notifier = BidNotifier(this, null, 103, winner.cpm, winner.network)
        notifier.sendTo(units)
    }

    @WorkerThread
    fun loadWinner(winner: BiddingUnit) {
        try {
            // createAgent may throw; CrossMediationUnit's always does, which ends in the catch
            // below.
            val agent = winner.agent ?: winner.createAgent()
            agent.setLoadListener(this)

            // Status 2 only waits for a load already running, an agent with cached content
            // completes at once, and anything else binds the agent and starts the timed load.
            when {
                agent.statusCode == 2 ->
                    if (isDebug()) {
                        Log.println(
                            Log.VERBOSE, "CAS.AI", name + " [" + winner.networkInfo.identifier + "] " +
                                    "Wait of Ad content loaded"
                        )
                    }

                agent.isAdCached -> {
                    if (isDebug()) {
                        Log.println(
                            Log.VERBOSE, "CAS.AI", name + " [" + winner.networkInfo.identifier + "] " +
                                    "Ready to present Ad content"
                        )
                    }
                    onWinnerContentLoaded(agent)
                }

                else -> {
                    winner.bindAgent(agent, this)
                    if (isDebug()) {
                        Log.println(
                            Log.VERBOSE, "CAS.AI", name + " [" + winner.networkInfo.identifier + "] " +
                                    "Begin load Ad content"
                        )
                    }
                    loader.startRequest(agent)
                }
            }
        } catch (e: Throwable) {
            // On failure the bid is reported to the controller, which is then asked to request
            // again.
            loader.cancel()

            controller.onBidFailed(winner, e)
            controller.request()
        }
    }

    @WorkerThread
    override fun onWinnerContentLoaded(agent: MediationAgent) {
        if (isDebug()) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "${this.name} [${agent.networkInfo.identifier}] Winner content loaded"
            )
        }
        loader.cancel()
        agent.setLoadListener(null)

        // Units are matched by agent; if no unit matches, the controller is still told the ad
        // loaded.
        val unit = findUnit(agent)
        if (unit != null) {
            val notifier = BidNotifier(
                this,
                unit,
                102,
                unit.cpm,
                unit.network
            )
            notifier.sendTo(units)
        }
        controller.onLoaded()
    }

    @WorkerThread
    override fun onWinnerContentFailed(agent: MediationAgent) {
        if (isDebug()) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                name + " [" + agent.networkInfo.identifier + "] " +
                        "Winner content failed to load: " + agent.error
            )
        }
        loader.cancel()
        agent.setLoadListener(null)

        val unit = findUnit(agent)
        if (unit != null) {
            // Status 4 goes to the unit's timeout handling, with the unit attached as listener
            // again. Other failures go to onRequestFailed with the agent's error. Either way the
            // controller requests again.
            if (agent.statusCode == 4) {
                agent.setLoadListener(unit)
                unit.onRequestTimeout()
            } else {
                unit.onRequestFailed(agent.error, agent.errorCode, 360000)
            }
        }
        controller.request()
    }

    fun prepareToPresent(agent: MediationAgent) {
        if (isDebug()) {
            Log.println(
                Log.VERBOSE, "CAS.AI",
                name + " [" + agent.networkInfo.identifier + "] Prepare to present"
            )
        }
        val unit = findUnit(agent)
        if (unit != null) {
            // The agent is unlinked before disposeAd, so the unit no longer holds the agent about
            // to be presented.
            unit.agent = null
            unit.disposeAd()
        }
    }

    @WorkerThread
    fun onUnitLoaded(unit: BiddingUnit) {
        controller.notifyUnit(unit, 1)

        val currentFlow = flow
        // With no running flow the load is late, so the floor and the response processing are
        // updated here directly.
        if (currentFlow != null) {
            currentFlow.onUnitLoaded(unit)
        } else {
            // Late loaded
            controller.applyFloor(unit.cpm)
            controller.processResponses()
        }
    }

    @WorkerThread
    fun onUnitFailed(unit: BiddingUnit) {
        // The failed unit gets a loss notice before the flow reposts its pass.
        sendLossNotice(unit)
        flow?.onUnitResponse(unit)
    }

}

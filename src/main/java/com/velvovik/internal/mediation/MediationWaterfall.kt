/*
 * Walks a list of mediation units in order on a worker thread and requests an ad from one network
 * at a time, skipping units below the current priority and ending the pass at the first unit
 * priced under the controller's floor. The cursor `unitIndex` is the shared state: `startRequest`
 * resets it to zero and schedules `run`, and `run` moves it forward. `run` returns early while an
 * adapter initializes or a request is in flight, and the adapter and agent callbacks call `run`
 * again to resume at the same unit. When a pass ends, `proceedToNext` lowers the priority and
 * starts another pass, or calls `controller.processResponses()` once the priority is zero. Unit
 * changes are passed on to the controller through `onUnitUpdated`.
 */
package com.velvovik.internal.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import ads.core.AdSize
import ads.core.AdType
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.bidding.BiddingLog
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.AdAgent
import com.velvovik.mediation.MediationAdAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationNetwork
import com.velvovik.sdk.base.BaseExecutor
import errors.UnsupportedFormatException

class MediationWaterfall(
    private val adType: AdType,
    private val units: Array<MediationAdAgent>,
    private var priority: Int,
    private val controller: MediationRequest
) : Runnable, AdAgent, MediationManager, AgentListener {

    /**
     * Maps each network name to the agent whose request was started for it. A second agent of the
     * same network is refused while an entry exists. Entries are removed only when the same
     * instance fails or is released.
     */
    private val agents = HashMap<String, MediationAgent>()
    /**
     * Starts at the end of the list, so the waterfall counts as finished until `startRequest`
     * resets the cursor to zero.
     */
    private var unitIndex = units.size
    /**
     * Tracks the agent whose request is in flight. It is cancelled when that agent fails or is
     * released, and when the waterfall is released.
     */
    private val requestTimeout = RequestTimeoutTask()

    override fun getTag(): String {
        return controller.getLogName() + " Waterfall"
    }

    override fun getType() = adType

    override fun getBannerSize(): AdSize? = controller.adSize

    override fun getContext(): Context = controller.context

    /**
     * The cursor still points at the unit whose adapter was initializing, so `run` resumes with
     * that unit.
     */
    override fun onMediationInitialized(wrapper: MediationNetwork) {
        run()
    }

    @WorkerThread
    override fun run() {
        // Returns without moving the cursor, so a later `run` starts again at the same unit.
        if (ServiceLocator.isPostponed(this)) {
            if (ServiceLocator.isLogEnabled()) {
                BiddingLog.zero(getTag(), ": Request was postponed", 2, "CAS.AI")
            }
            return
        }

        while (unitIndex < units.size) {
            val activeUnit = units[unitIndex]
            // For example, with priority 2 a unit of level 1 is skipped in this pass and is
            // reached in a later pass, after `proceedToNext` has lowered the priority.
            if (activeUnit.networkInfo.priority < priority) {
                // Skip units with lower priority
                unitIndex++
                continue
            }

            val maxCPM = controller.maxCPM
            // A positive floor ends the whole pass rather than skipping one unit; a floor of 0
            // turns the check off. For example, with floor 1.5, a unit priced at 1.2 sets the
            // cursor to the end and the loop stops.
            if (maxCPM > 0.0 && activeUnit.cpm < maxCPM) {
                if (ServiceLocator.isLogEnabled()) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        "${getTag()} [${activeUnit.networkInfo.identifier}] Skipped with floor $maxCPM"
                    )
                }
                // CPM lower than floor
                unitIndex = units.size
                break
            }

            val adapter = ServiceLocator.mediationRegistry().findNetwork(
                activeUnit.networkInfo.getName()
            )
            // A unit is reported to the controller only when it gets its first error. Later passes
            // over a unit that already has an error update it silently.
            val notifyUpdate = activeUnit.error.isEmpty()
            if (adapter == null) {
                activeUnit.error = "Adapter not found"
                activeUnit.statusCode = 5
                if (notifyUpdate) {
                    onUnitUpdated(activeUnit)
                }
            } else if (!adapter.isInitialized) {
                val initError = adapter.errorMessage
                // With no init error, initialization starts and `run` stops here;
                // `onMediationInitialized` resumes it. If the adapter has already failed, its
                // error is recorded and the loop moves on to the next unit.
                if (initError == null) {
                    // Start initialization of adapter and continue after callback
                    activeUnit.error = "Initializing"
                    adapter.initialize(this)

                    if (notifyUpdate) {
                        onUnitUpdated(activeUnit)
                    }
                    return
                }
                activeUnit.error = initError
                if (notifyUpdate) {
                    onUnitUpdated(activeUnit)
                }
            } else {
                // Only units at status 1 get a new agent. `createAgent` may replace the array
                // slot, which is why the slot is read again below instead of using `activeUnit`.
                if (activeUnit.statusCode == 1) {
                    createAgent(unitIndex, adapter)
                }

                // Try request ad from next unit
                (units[unitIndex] as? MediationAgent)?.let { agent ->
                    if (agent.statusCode == 2) return
                    // `return` inside this inline lambda leaves `run` itself and keeps the cursor
                    // on this unit. Status 2 also stops the pass here.
                    if (agent.isRequestAllowed()) {
                        // The `finally` block runs on every exit from this `try`, including the
                        // returns after a cached ad or a started request, so the controller hears
                        // about the agent in all cases.
                        try {
                            // Check concurrent execution of Agent instance
                            if (agent.contentListener != null) {
                                agent.error = "Agent still visible"
                            } else if (agent.isAdCached()) {
                                // Get loaded ad immediately without more requests
                                agent.onRequestSuccess()
                                return
                            } else {
                                val networkName = agent.networkInfo.getName()
                                val tracked = agents[networkName]
                                // Another agent of the same network already has a request started,
                                // so this one is skipped rather than run at the same time.
                                if (tracked != null && tracked != agent) {
                                    agent.error = "Another is already processed"
                                } else {
                                    if (ServiceLocator.isLogEnabled()) {
                                        Log.println(
                                            Log.VERBOSE, "CAS.AI",
                                            "${getTag()} [${agent.networkInfo.identifier}] Begin request"
                                        )
                                    }
                                    // Registers the agent and starts the timeout, then returns.
                                    // The cursor stays here until `onAgentFailed` or
                                    // `onAgentReleased` resumes the pass.
                                    agents[networkName] = agent
                                    requestTimeout.startRequest(agent)
                                    return
                                }
                            }
                        } catch (e: ActivityNotFoundException) {
                            agent.onRequestFailed("Required Activity context", 0, 5000)
                        } catch (e: Throwable) {
                            // Catching request crash so the next agents in waterfall are still processed
                            agent.onRequestFailed(e.toString(), 0, 360000)
                        } finally {
                            onUnitUpdated(agent)
                        }
                    }
                }
            }
            // This line is reached for every unit that was not returned on, whether it was
            // skipped, failed or refused.
            unitIndex++
        }

        // The loop ended because the cursor reached the end of the list, either normally or
        // because of the floor.
        proceedToNext(controller)
    }

    /**
     * Replaces the unit at `index` with a new agent built by the adapter for the ad type: bit mask
     * 1 builds a banner, 2 an interstitial and 4 a rewarded ad. A banner needs
     * `controller.adSize`; if it is null, the `!!` throws and the catch-all sets status 6.
     */
    @WorkerThread
    private fun createAgent(index: Int, adapter: MediationNetwork?) {
        val next = units[index]
        // Leaves the unit untouched and does not report it.
        if (adapter == null) {
            Log.println(
                Log.WARN, "CAS.AI",
                "${getTag()} [${next.networkInfo.identifier}] Try create agent with lost adapter"
            )
            return
        }
        try {
            val agent: MediationAgent = when (adType.bitMask) {
                1 -> adapter.initBanner(next.networkInfo, controller.adSize!!)
                2 -> adapter.initInterstitial(next.networkInfo)
                4 -> adapter.initRewarded(next.networkInfo)
                else -> throw UnsupportedFormatException()
            }

            // The agent is wired to this waterfall as its listener and manager before it is stored
            // in the slot.
            agent.setLoadListener(this)
            agent.initManager(this, next.cpm, next.networkInfo)
            units[index] = agent
            if (ServiceLocator.isLogEnabled()) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    "${getTag()} [${next.networkInfo.identifier}] Agent created"
                )
            }
        } catch (e: UnsupportedFormatException) {
            if (ServiceLocator.isLogEnabled()) {
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "${getTag()} [${next.networkInfo.identifier}] Create for not supported format"
                )
            }
            next.error = "Format not supported"
            next.statusCode = 6
        } catch (e: ActivityNotFoundException) {
            // Waiting for context...
            if (ServiceLocator.isLogEnabled()) {
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "${getTag()} [${next.networkInfo.identifier}] Init Agent delayed: $e"
                )
            }
            next.error = "Wait of Activity"
            // Keeps status 1, so the next time `run` reaches this unit it tries to create the
            // agent again.
            next.statusCode = 1
        } catch (e: Throwable) {
            next.error = e.localizedMessage ?: ""
            Log.println(
                Log.WARN, "CAS.AI",
                "${getTag()} [${next.networkInfo.identifier}] Create failed: ${next.error}"
            )
            next.statusCode = 6
        }
        // Runs after every outcome except a lost adapter. It reports `units[index]`, which is the
        // new agent on success or the original unit on failure.
        next.networkInfo.release()
        onUnitUpdated(units[index])
    }

    @WorkerThread
    private fun proceedToNext(controller: MediationRequest) {
        // Print waterfall structure in the log
        if (ServiceLocator.isLogEnabled()) {
            val tag = getTag()
            if (units.isNotEmpty()) {
                val logBuilder = StringBuilder()
                for (unit in units) {
                    logBuilder.append(
                        when (unit.statusCode) {
                            // Builds one character per unit in list order for the log line.
                            0 -> if (unit.isAdCached()) '+' else '*'
                            1, 6 -> '_'
                            2 -> '~'
                            3 -> '-'
                            4 -> 'T'
                            7, 8 -> '>'
                            else -> '?'
                        }
                    )
                }
                Log.println(Log.VERBOSE, "CAS.AI", "$tag: $logBuilder")
            }
        }
        // The passes run at each priority from the starting value down to zero. For example, a
        // start of 2 gives passes at 2, 1 and 0, then `processResponses`. Between passes, a cached
        // ad already lets the controller know something is loaded.
        if (priority > 0) {
            priority--
            if (findCachedUnit() != null) {
                controller.onLoaded()
            }
            startRequest(controller)
        } else {
            controller.processResponses()
        }
    }

    /**
     * Only a finished waterfall rewinds to the first unit. An unfinished one keeps its cursor and
     * raises the floor to the cached agent's price, so the resumed pass stops at cheaper units.
     * Either way `run` is scheduled on the executor.
     */
    fun startRequest(controller: MediationRequest) {
        if (isFinished()) {
            unitIndex = 0

            if (ServiceLocator.isLogEnabled()) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    "${getTag()}: Begin request with priority $priority"
                )
            }
        } else {
            // Improve floor if possible for all next units
            findCachedAgent()?.also {
                controller.applyFloor(it.cpm)
            }
        }
        BaseExecutor.schedule(this)
    }

    /**
     * Detaches and releases every created agent. It then moves the cursor to the end, so a later
     * `run` does nothing until `startRequest` is called.
     */
    @WorkerThread
    fun release() {
        requestTimeout.cancel()

        for (unit in units) {
            (unit as? MediationAgent)?.let {
                it.setManager(null)
                it.setLoadListener(null)
                AgentUtils.releaseAgent(it)
            }
        }
        unitIndex = units.size
    }

    override fun onUnitUpdated(unit: MediationAdAgent) {
        // Every change is forwarded to the controller. A unit at status 8 also makes the
        // controller issue a new request.
        controller.onUnitChanged(unit, 2)

        if (unit.statusCode == 8) {
            controller.request()
        }
    }

    fun getUnits() = units

    fun isFinished() = unitIndex >= units.size

    fun reportWinner(winner: MediationAdAgent, other: MediationAdAgent?) {
        if (ServiceLocator.isLogEnabled()) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                "${getTag()} [${winner.networkInfo.identifier}] Won with " +
                        ServiceLocator.priceFormat().format(winner.cpm)
            )
        }
        // The winner is only logged here; the controller is then told an ad is loaded.
        controller.onLoaded()
    }

    fun prepareBannerPresent(agent: MediationAgent) {
        if (ServiceLocator.isLogEnabled()) {
            Log.println(
                Log.VERBOSE, "CAS.AI",
                "${getTag()} [${agent.networkInfo.identifier}] Prepare to present"
            )
        }
        // For a banner, the agent's slot is given a newly created agent from the same network, so
        // the slot no longer refers to the agent being presented. Other ad types only log.
        if (adType != AdType.Banner) return
        val index = units.indexOf(agent)
        // `indexOf` compares with `equals`, so an agent no longer in the list is logged and left
        // alone.
        if (index < 0) {
            Log.println(
                Log.WARN, "CAS.AI",
                "${getTag()} [${agent.networkInfo.identifier}] Try Free detached agent from waterfall"
            )
            return
        }

        val network = ServiceLocator.mediationRegistry().findNetwork(
            agent.networkInfo.getName()
        )
        // If the network is not found, `createAgent` logs a warning and changes nothing.
        createAgent(index, network)
    }

    /**
     * Returns the first agent in list order that has a cached ad and may be shown, either because
     * the device is online or because the agent allows showing without a network. Cached agents
     * that fail this check are logged and skipped.
     */
    fun findCachedAgent(): MediationAgent? {
        val online = ServiceLocator.networkState().isOnline()
        for (unit in units) {
            (unit as? MediationAgent)?.let {
                if (it.isAdCached()) {
                    if (online || it.isShowWithoutNetwork) {
                        return it
                    }
                    if (ServiceLocator.isLogEnabled()) {
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "${getTag()} [${it.networkInfo.identifier}] Ready " +
                                    "but show are not allowed without network connection"
                        )
                    }
                }
            }
        }
        return null
    }

    // Returns the first unit with a cached ad
    fun findCachedUnit(): MediationAdAgent? {
        // Unlike `findCachedAgent`, this ignores the network state.
        for (unit in units) {
            (unit as? MediationAgent)?.let {
                if (it.isAdCached()) {
                    return it
                }
            }
        }
        return null
    }

    override fun onAgentFailed(agent: MediationAgent) {
        if (agents.isNotEmpty()) {
            val networkName = agent.networkInfo.getName()
            // The entry is removed only if it belongs to this same instance, so another agent's
            // in-flight entry is kept.
            if (agents[networkName] == agent) {
                agents.remove(networkName)
            }
        }
        // The timeout is cancelled only when it is tracking this agent.
        if (requestTimeout.isTrackingUnit(agent)) {
            requestTimeout.cancel()
        }
        // A failure during a pass resumes it at the current unit, so the failed agent is passed
        // over while its request is not allowed and cheaper units are still requested. After the
        // pass has ended, only the controller is notified.
        if (unitIndex < units.size) {
            run()  // proceed waterfall
        } else {
            controller.onLoaded()
        }
    }

    override fun onAgentReleased(agent: MediationAgent) {
        if (agents.isNotEmpty()) {
            val networkName = agent.networkInfo.getName()
            if (agents[networkName] == agent) {
                agents.remove(networkName)
            }
        }
        // Only the release of the agent under the timeout resumes the pass. Releasing any other
        // agent leaves the cursor as it is.
        if (requestTimeout.isTrackingUnit(agent)) {
            requestTimeout.cancel()
            run()  // proceed waterfall
        }
    }
}

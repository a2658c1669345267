/*
 * Runs one bidding pass on the main executor. run walks the manager's units from highest to lowest
 * sortingCpm. It starts a bid on the first unit that can be requested on an initialized network,
 * or starts that network's initialization, and then returns to wait. Unit loads, unit responses
 * and finished initializations each repost run, so every resumption re-checks the list from the
 * top. When all units have been skipped, cached or failed, the manager gets onTaskFinished.
 * clearManager makes any later run return at once.
 */
package com.velvovik.internal.bidding

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.PropertyHolder
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.internal.services.ServiceLocator.isDebug
import com.velvovik.mediation.MediationInitListener
import com.velvovik.mediation.MediationNetwork
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.BaseExecutor
import java.lang.ref.WeakReference

internal class BiddingFlow(
    manager: BiddingHandler,
    context: Context
) : Runnable, MediationInitListener {

    /**
     * Shared across runs: isActive stops a second run from starting another request while one is
     * in flight, and isTrackingUnit tells whether a callback belongs to the current request.
     */
    private val requester = BidRequester(context, manager.settings)
    private var managerRef by PropertyHolder(WeakReference(manager))
    /**
     * Sorted once at construction with the manager as comparator, so the order is fixed for the
     * flow's lifetime.
     */
    private val units = manager.getUnits().sortedArrayWith(manager)
    /**
     * Debug-only buffer of per-unit skip reasons, cleared when a pass starts and printed as one
     * log entry when the pass ends.
     */
    private val logRequest = StringBuilder()

    private fun logUnitStatus(unit: BiddingUnit, status: String) {
        if (isDebug()) {
            logRequest.append("├── ")
            logRequest.append(unit.networkInfo.identifier)
            logRequest.append(": ")
            logRequest.append(status)
            logRequest.appendLine()
        }
    }

    /**
     * After this, run returns at its first line, so a flow still queued on the main executor does
     * nothing.
     */
    fun clearManager() {
        managerRef = null
    }

    @WorkerThread
    fun onUnitResponse(unit: BiddingUnit) {
        // Reposts the pass so run re-checks the units. Only a response from the unit the requester
        // is tracking cancels that request; a response from any other unit is just logged.
        BaseExecutor.MainExecutor.post(this)

        if (requester.isTrackingUnit(unit)) {
            requester.cancel()
        } else {
            managerRef?.let {
                if (isDebug()) Log.println(
                        Log.VERBOSE, "CAS.AI", it.name + " [" + unit.networkInfo.identifier + "] " +
                        "Bid response is not actual"
                )
            }
        }
    }

    @WorkerThread
    fun onUnitLoaded(unit: BiddingUnit) {
        val cpm = unit.cpm

        // The loaded bid's CPM goes into the controller's floor before run is reposted, so the
        // next unit requested in this pass is floored by it.
        managerRef?.getController()?.applyFloor(cpm)

        BaseExecutor.MainExecutor.post(this)

        if (requester.isTrackingUnit(unit)) {
            requester.cancel()
        } else {
            managerRef?.let {
                if (isDebug()) Log.println(
                        Log.VERBOSE, "CAS.AI", it.name + " [" + unit.networkInfo.identifier + "] " +
                        "Bid response is not actual"
                )
            }
        }
    }

    @WorkerThread
    override fun onMediationInitialized(wrapper: MediationNetwork) {
        // Called when a network this flow began initializing is done, so the unit that was parked
        // on it is tried again.
        BaseExecutor.MainExecutor.post(this)
    }

    @WorkerThread
    override fun run() {
        // A cleared manager ends the pass without onTaskFinished.
        val manager = managerRef ?: return

        if (ServiceLocator.postponeTask(this)) {
            if (isDebug()) Log.println(Log.VERBOSE, "CAS.AI", manager.name + ": Flow was postponed")
        } else if (requester.isActive()) {
            if (isDebug()) Log.println(Log.VERBOSE, "CAS.AI", manager.name + ": Flow is already running")
        } else {
            if (isDebug()) {
                logRequest.clear()
                logRequest.appendLine("Flow state")
            }

            // Request the first unit that is not loading, penalized or already cached
            for (unit in units) {
                // Returns without onTaskFinished, so the flow stays current in the manager and
                // lower units are not tried until a later run.
                if (unit.statusCode == 2) {
                    // Keep waiting
                    if (isDebug()) Log.println(
                            Log.VERBOSE, "CAS.AI", manager.name + " [" + unit.networkInfo.identifier + "] Loading"
                    )
                    return
                }
                if (!unit.isRequestAllowed) {
                    if (unit.error.isEmpty()) {
                        logUnitStatus(unit, "Penalty")
                    } else {
                        logUnitStatus(unit, unit.error)
                    }
                    continue
                }
                // A cached bid still raises the floor, so lower units are requested against it.
                if (unit.isAdCached) {
                    logUnitStatus(unit, "Received")
                    managerRef?.getController()?.applyFloor(unit.cpm)
                    continue
                }

                // Set only on the two paths that leave the unit pending: the request start and the
                // network initialization.
                var waiting = false
                try {
                    val network = ServiceLocator.networks.find(unit.network)
                    // A missing adapter records the error and, through finally, still sends the
                    // unit a loss notice.
                    if (network == null) {
                        unit.error = "Adapter not found"
                        logUnitStatus(unit, unit.error)
                        continue
                    }

                    if (network.isInitialized()) {
                        if (isDebug()) Log.println(
                                Log.VERBOSE, "CAS.AI", manager.name + " [" + unit.networkInfo.identifier + "] " +
                                "Begin request"
                        )

                        unit.setManager(manager)
                        val floor = manager.getController().getFloor()
                        // Returning here keeps the pass open. onUnitLoaded or onUnitResponse
                        // reposts run when this bid settles.
                        requester.startRequest(unit, floor)
                        waiting = true
                        return
                    }

                    val initError = network.getErrorMessage()
                    if (initError != null) {
                        logUnitStatus(unit, "Init error: $initError")
                        unit.error = initError
                        continue
                    }

                    if (isDebug()) Log.println(
                            Log.VERBOSE, "CAS.AI", manager.name + " [" + unit.networkInfo.identifier + "] " +
                            "Wait of network initialization"
                    )

                    // The unit is parked with status 1 and this flow is passed as the init
                    // listener, so onMediationInitialized resumes the pass.
                    unit.error = "Initialize"
                    unit.statusCode = 1
                    network.initialize(this)
                    waiting = true
                    return
                } catch (e: ActivityNotFoundException) {
                    unit.onRequestFailed("Required Activity context", 0, 5000)
                } catch (e: Throwable) {
                    unit.onRequestFailed(e.toString(), 0, 360000)
                } finally {
                    // finally also runs on return and continue; a unit just requested or waiting
                    // for its network's initialization gets no loss notice.
                    if (!waiting) manager.sendLossNotice(unit)
                }
            }
            if (isDebug()) {
                Log.println(Log.VERBOSE, "CAS.AI", manager.name + ": " + logRequest.toString())
                logRequest.clear()
            }
            // Reached only once no unit is pending; the manager then drops this flow and processes
            // the responses.
            manager.onTaskFinished(this)
        }
    }

}

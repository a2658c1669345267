/*
 * Builds one ad request for a single ad type and, optionally, a banner size, splitting the
 * configured networks between a bidding handler and a waterfall and then driving their loads. The
 * init block reads consent data and per-network floors, sends networks that can bid to
 * BiddingHandler and the rest, in descending floor order, to MediationWaterfall. request() starts
 * both sides, processResponses() runs once both have answered and chooses a winner, and a failure
 * goes to scheduleRetry(). Readiness and failures reach the manager's event listeners through
 * onReady() and notifyError(), guarded by a shared byte state, while two main-thread timers hold a
 * pending retry and a delayed ready callback.
 */
package com.velvovik.internal.mediation

import android.content.Context
import android.util.Log
import ads.core.AdSize
import ads.core.AdType
import androidx.annotation.WorkerThread
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.ConsentData
import com.velvovik.internal.ConsentFeature
import com.velvovik.internal.PropertyHolder
import com.velvovik.internal.bidding.BiddingHandler
import com.velvovik.internal.bidding.CrossMediationUnit
import com.velvovik.internal.content.InterstitialContent
import com.velvovik.internal.impl.MediationManagerImpl
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationAdAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.UnitListener
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.BaseExecutor
import com.velvovik.sdk.base.Cancellable
import config.AdsConfig
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Each instance is owned by one MediationManagerImpl at a time, attached through attachManager()
 * or copyFor(); most methods return early or do nothing while manager is null.
 */
@WorkerThread
open class MediationRequest(
    val type: AdType,
    remoteData: ConsentData,
    floors: FloatArray,
    val adSize: AdSize?
) : ConsentFeature {

    /**
     * Backing store for the public context property; set only through setContext().
     */
    private var weakContext by PropertyHolder<Context>(null)
    private var eventsHandler by PropertyHolder<UnitListener>(null)

    /**
     * Cleared by reset(), so a request that has been replaced by copyFor() stops reacting to
     * retries and requests.
     */
    var manager: MediationManagerImpl? = null
        private set

    val biddingManager: BiddingHandler
    val waterfallManager: MediationWaterfall

    /**
     * Highest floor applied in the current round; request() and processResponses() reset it to
     * zero and only applyFloor() raises it.
     */
    var floor = 0.0
        private set

    /**
     * timer holds the pending automatic request and readyTimer the delayed onReady call; each is
     * cancelled before being replaced so at most one of each is pending.
     */
    private var timer: Cancellable? = null
    private var readyTimer: Cancellable? = null

    /**
     * Multiplier for the growing retry delay in scheduleRetry(); onLoaded() sets it back to zero.
     */
    private var retryCount = 0

    /**
     * Values in use are 0 to 4: onReady() sets 1, request() sets 4 when the manager is not
     * initialized, and notifyError() stores the state it is given unless the current state is 2 or
     * 3.
     */
    private var state: Byte = 0

    /**
     * A saved last page counts as a load, so onLoaded() runs instead of an error; the error is
     * reported only from state 0, so a failure is announced once per round.
     */
    private fun scheduleRetry(adsError: Int) {
        val manager = manager ?: return
        if (manager.lastPage != null) {
            onLoaded()
        } else if (state == 0.toByte()) {
            notifyError(adsError, 2)
        }

        val settings = AdsConfig.settings
        // Loading mode 5 turns off automatic requests
        if (settings.loadingMode != 5
            && (waterfallManager.units.isNotEmpty()
                    || biddingManager.units.isNotEmpty())
        ) {
            // Keeps the multiplier bounded: after 201 retries the count restarts, so the next
            // delay is back to one step.
            if (retryCount > 200) {
                retryCount = 0
            }
            // Linear backoff with integer division, e.g. an interval of 10000 gives delays of
            // 1000, 2000, 3000 ms for the first three retries.
            val delay = AgentUtils.getRequestInterval(settings) / 10 * (++retryCount)
            scheduleRequest(delay)
        }
    }

    /**
     * Returns true when the elapsed value has reached the timeout, meaning request() must stop;
     * with automatic loading on it schedules a request after the excess, e.g. 70000 against 60000
     * waits 10000 ms, otherwise it reports error 2001 with state 2.
     */
    private fun checkRequestDelay(timeElapsed: Int, timeout: Int): Boolean {
        if (timeElapsed >= timeout) {
            if (AdsConfig.settings.loadingMode != 5) {
                val delay = timeElapsed - timeout
                scheduleRequest(delay)
            } else {
                if (ServiceLocator.isDebugMode()) {
                    val logName = getLogName()
                    val time = (timeElapsed - timeout) / 60000
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "$logName: Request will be available in $time minutes"
                    )
                }
                notifyError(2001, 2)
            }
            return true
        }
        return false
    }

    /**
     * Replaces any pending automatic request with a new one after the given delay on the main
     * executor.
     */
    private fun scheduleRequest(delay: Int) {
        if (ServiceLocator.isDebugMode()) {
            val logName = getLogName()
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "$logName: Wait of automatic request after $delay ms"
            )
        }
        timer?.cancel()
        // The task keeps only a weak reference, so a pending timer does not keep a discarded
        // request alive; if it has been collected the task does nothing.
        val weak = WeakReference(this)
        timer = BaseExecutor.MainExecutor.runDelayed(delay) {
            weak.get()?.let {
                if (ServiceLocator.isDebugMode()) {
                    val numberOfRequests = it.retryCount
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "${it.getLogName()}: Automatic request retry $numberOfRequests"
                    )
                }
                it.retry()
            }
        }
    }

    /**
     * Bidding wins only with a strictly higher cpm; on a tie, e.g. both at 1.5, the waterfall
     * agent is prepared and returned, and null means nothing is cached on either side.
     */
    fun takeBestCandidate(): MediationAgent? {
        val agent = waterfallManager.findCachedAgent()
        val cross = biddingManager.getBestCachedAd()

        return if (cross != null && (agent == null || agent.cpm < cross.cpm)) {
            biddingManager.prepareToPresent(cross)
            cross
        } else {
            agent?.apply { waterfallManager.prepareBannerPresent(agent) }
        }
    }

    val context: Context?
        get() = weakContext

    @WorkerThread
    fun onLoaded() {
        // A successful load ends the backoff, so the next failure starts again at one step.
        retryCount = 0
        timer?.cancel()
        timer = null
        readyTimer?.cancel()
        // The timers are cancelled before this check, so an expired request also stops any pending
        // retry or ready callback.
        if (state == 3.toByte()) return
        if (ServiceLocator.isDebugMode()) {
            val logName = getLogName()
            Log.println(Log.DEBUG, "CAS.AI", "$logName: Ads status: Loaded")
        }

        // Banner and interstitial loads may have to wait the delay reported by ServiceLocator or
        // InterstitialContent before being announced; other types announce at once.
        val delay = when (type) {
            AdType.Banner -> {
                ServiceLocator.getBannerLoadDelay()
            }
            AdType.Interstitial -> {
                InterstitialContent.getCacheTimeLeft()
            }
            else -> {
                0
            }
        }
        // Delays under 100 ms, e.g. 60, are not worth a timer and call onReady() directly.
        if (delay < 100) {
            onReady()
            return
        }

        if (ServiceLocator.isDebugMode()) {
            val logName = getLogName()
            Log.println(Log.DEBUG, "CAS.AI", "$logName: Wait of loaded callback after $delay ms")
        }

        val weak = WeakReference(this)
        readyTimer = BaseExecutor.MainExecutor.runDelayed(delay) {
            weak.get()?.onReady()
        }
    }

    /**
     * Each call first drops any pending automatic retry, so only one retry is ever queued behind a
     * manual request.
     */
    open fun request() {
        timer?.cancel()
        timer = null

        val manager = manager ?: return
        // State 4 marks a request made before the manager was initialized; resetState() keeps it
        // and copyFor() uses it to request again.
        if (!manager.isInitialized2) {
            state = 4
            return
        }
        if (!manager.supportsAdType(type)) {
            Log.println(
                Log.WARN, "CAS.AI",
                "${getLogName()}: Request was rejected due to a disabled manager"
            )
            notifyError(1002, 2)
            return
        }

        // Banners check the banner load delay against 60000 and interstitials the cache time
        // against 180000; when checkRequestDelay() returns true the networks are not started this
        // time.
        if (type == AdType.Banner
            && checkRequestDelay(ServiceLocator.getBannerLoadDelay(), 60000)
        ) return
        if (type == AdType.Interstitial) {
            if (checkRequestDelay(InterstitialContent.getCacheTimeLeft(), 180000)) {
                return
            }
        }

        // Bidding is started before the waterfall, and both report back into processResponses().
        floor = 0.0
        biddingManager.startRequest(this)
        waterfallManager.startRequest(this)
    }

    /**
     * Any state other than 4 goes back to 0.
     */
    fun resetState() {
        if (state == 4.toByte()) return
        state = 0
    }

    open fun retry() {
        if (AdsConfig.settings.loadingMode != 5) {
            request()
        }
    }

    /**
     * Does nothing until the bidding side is idle and the waterfall is finished, so it can be
     * called after each single response and only acts on the last one.
     */
    @WorkerThread
    fun processResponses() {
        if (!biddingManager.isIdle()) {
            if (ServiceLocator.isDebugMode()) {
                val logName = getLogName()
                Log.println(Log.DEBUG, "CAS.AI", "$logName: Wait of Bidding response")
            }
            return
        } else if (!waterfallManager.isFinished()) {
            if (ServiceLocator.isDebugMode()) {
                val logName = getLogName()
                Log.println(Log.DEBUG, "CAS.AI", "$logName: Wait of Waterfall response")
            }
            return
        }

        floor = 0.0
        val bid = biddingManager.getBestCachedUnit()
        val winner = waterfallManager.findCachedUnit()
        // Same strict comparison as takeBestCandidate(): e.g. waterfall 0.9 against bid 1.2 gives
        // the win to bidding and the waterfall unit is logged as the loss.
        if (bid != null && (winner == null || winner.cpm < bid.cpm)) {
            if (winner != null && ServiceLocator.isDebugMode()) {
                val logName = waterfallManager.getLogName()
                val identifier = winner.networkInfo.identifier
                val price = ServiceLocator.formatForPrice.format(winner.cpm)
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$logName [$identifier] Loss with $price"
                )
            }
            biddingManager.notifyWin(bid, winner)
        } else if (winner != null) {
            biddingManager.notifyLoss(winner, bid)
            waterfallManager.reportWinner(winner, bid)
        } else {
            // With no winner, retries with the largest error code among waterfall agents, e.g.
            // codes 2 and 3 give 3; if none is above zero, 3 is used.
            var highestError = 0
            for (unit in waterfallManager.units) {
                if (unit !is MediationAgent) continue
                if (highestError < unit.errorCode) {
                    highestError = unit.errorCode
                }
            }
            if (highestError > 0) {
                scheduleRetry(highestError)
            } else {
                scheduleRetry(3)
            }
        }
    }

    override fun getLogName(): String {
        return type.name
    }

    /**
     * Builds a replacement request with new consent data and floors on the same manager, starts it
     * when this one was waiting for initialization or automatic loading is on, then releases this
     * one; after the call this request has no manager.
     */
    open fun copyFor(data: ConsentData, floors: FloatArray): MediationRequest {
        val request = MediationRequest(type, data, floors, adSize)
        request.manager = manager
        if (state == 4.toByte() || AdsConfig.settings.loadingMode != 5) {
            request.request()
        }
        reset()
        return request
    }

    /**
     * Only raises the floor: with floor 0.8, applyFloor(0.5) changes nothing and applyFloor(1.0)
     * sets 1.0.
     */
    fun applyFloor(value: Double) {
        if (floor < value) {
            floor = value
            if (ServiceLocator.isDebugMode()) {
                val logName = getLogName()
                val price = ServiceLocator.formatForPrice.format(value)
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$logName: Apply request floor $price"
                )
            }
        }
    }

    /**
     * State 3 stops everything, even logging; state 2 still logs but keeps the state and sends no
     * callbacks, so at most one failure reaches listeners until the state is reset.
     */
    protected open fun notifyError(adsError: Int, newState: Byte) {
        if (state == 3.toByte()) return
        if (ServiceLocator.isDebugMode()) {
            Log.println(
                Log.DEBUG,
                "CAS.AI",
                "${getLogName()}: ${"Ads status: " + AgentUtils.errorToMessage(adsError)}"
            )
        }

        if (state == 2.toByte()) return
        state = newState

        // Banner load failures are never sent to the manager's event listeners.
        if (type == AdType.Banner) {
            return
        }

        val error = AgentUtils.errorToMessage(adsError)
        var listener = manager?.eventListeners?.first
        // The next node is read before the callback, so the walk goes on even if a listener
        // changes its own link, and each listener's exception is logged without stopping the rest.
        while (listener != null) {
            val next = listener.next
            try {
                listener.value.onAdLoadFailed(type, error)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            listener = next
        }
    }

    fun setContext(context: Context?) {
        weakContext = context
    }

    fun notifyUnitError(unit: MediationAdAgent, adsError: Int) {
        eventsHandler?.onUnitEvent(unit, adsError)
    }

    /**
     * Logs the ban, then removes every unit of the same network from both sides; a unit is
     * detached from its manager before it is destroyed.
     */
    fun banUnit(unit: MediationAdAgent, error: Throwable) {
        val networkName = unit.networkInfo.name
        Log.e(
            "CAS.AI",
            "${getLogName()} The Ad from $networkName was banned with: ${error.javaClass.name}",
            error
        )

        // "LastPage" is not a network unit, so banning it only clears the manager's saved last
        // page.
        if (networkName == "LastPage") {
            manager?.lastPage = null
            return
        }

        val message = error.message ?: error.toString()

        // Waterfall slots are replaced by a BlockedUnit with the same placement and cpm, status 7
        // and the error message, while bidding units are destroyed and marked in place.
        waterfallManager.units.forEachIndexed { index, agent ->
            if (agent.networkInfo.name == networkName) {
                agent.manager = null
                AgentUtils.destroyUnit(agent)
                waterfallManager.units[index] = BlockedUnit(agent.networkInfo, agent.cpm).apply {
                    statusCode = 7
                    setError(message)
                }
            }
        }
        biddingManager.units.forEach {
            if (it.networkInfo.name == networkName) {
                it.manager = null
                AgentUtils.destroyUnit(it)
                it.statusCode = 7
                it.setError(message)
            }
        }
    }

    /**
     * Checks the given manager's last page rather than the attached one; in state 3 with automatic
     * loading off nothing counts as ready.
     */
    fun isReadyFor(manager: MediationManagerImpl): Boolean {
        if (state == 3.toByte() && AdsConfig.settings.loadingMode == 5) {
            return false
        }
        return manager.lastPage != null
                || waterfallManager.findCachedAgent() != null
                || biddingManager.getBestCachedAd() != null
    }

    fun attachManager(manager: MediationManagerImpl) {
        this.manager = manager
    }

    /**
     * State 1 makes repeated calls, e.g. from a delayed timer after an immediate call, send
     * onAdLoaded only once; banners get no callbacks.
     */
    protected open fun onReady() {
        if (state == 1.toByte()) return
        state = 1
        if (type == AdType.Banner) {
            return
        }

        var listener = manager?.eventListeners?.first
        while (listener != null) {
            val next = listener.next
            try {
                listener.value.onAdLoaded(type)
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
            }
            listener = next
        }
    }

    /**
     * Used only when automatic loading is off; notifyError() sets state 3 unless the state is
     * already 2 or 3.
     */
    fun markExpired() {
        if (AdsConfig.settings.loadingMode == 5) {
            notifyError(1001, 3)
        }
    }

    /**
     * Stops both timers and releases both sides; called by copyFor() after the replacement has
     * started.
     */
    protected fun reset() {
        timer?.cancel()
        timer = null
        readyTimer?.cancel()
        manager = null
        biddingManager.dispose()
        waterfallManager.release()
    }

    companion object {
        /**
         * Matches by network name, used to keep a network out of the waterfall once it bids and
         * its adapter does not allow both.
         */
        private fun containsNetwork(list: ArrayList<BiddingUnit>, network: String): Boolean {
            for (unit in list) {
                if (unit.network == network) return true
            }
            return false
        }
    }

    /**
     * The unit id is used only in log lines.
     */
    init {
        val unitId = if (adSize == null) type.name else type.name + adSize
        val floorList = ArrayList<Pair<PlacementInfo, Float>>()
        if (remoteData.mediationEnabled) {
            val networks = remoteData.networks
            var index = 0
            for (value in floors) {
                // floors and networks are matched by position, and the index moves on skipped
                // entries too: floors [0.5, -1, 2.0] with three networks give (n0, 0.5) and (n2,
                // 2.0); values at or below -0.1, NaN, and floors past the end of the networks list
                // are dropped.
                if (index >= networks.size || !(value > -0.1f)) {
                    index++
                    continue
                }
                floorList.add(Pair(networks[index++], value))
            }
        }
        // Sorted by descending floor, so (n2, 2.0) comes before (n0, 0.5) and the waterfall keeps
        // that order.
        if (floorList.size > 1) {
            floorList.sortWith { r1, r2 ->
                r2.second.compareTo(r1.second)
            }
        }

        // The cross type adds bit 8 to the type mask and is used only for the second bidding unit
        // created when the mask is 1.
        val bidding = ArrayList<BiddingUnit>()
        val biddingType = type.bitMask
        val biddingCrossType = biddingType or 8
        val iterator = floorList.listIterator()
        while (iterator.hasNext()) {
            val info = iterator.next().first
            val dependency = ServiceLocator.getAdapters().findAdapter(info.name)
            // Networks with no adapter, with an adapter in state 5, or with no bidding support
            // stay with their floor and may go to the waterfall.
            if (dependency == null || dependency.state == 5 || dependency.supportBidding() == 0) {
                continue
            }
            try {
                val json = info.toJson()
                val cross = json.optString("mediation")
                // A non-empty "mediation" field naming a different mediation, other than the one
                // excluded by the string check, moves the network to that mediation; failures in
                // migrating or connecting are only warned about and the unit is still kept.
                if (cross.isNotEmpty()) {
                    val crossName = cross.lowercase(Locale.ROOT)
                    if ("cas" != crossName) {
                        val crossUnit = CrossMediationUnit(biddingType, info, crossName)
                        if (crossUnit.mediationName != info.name) {
                            try {
                                val networkPlacement = crossUnit.originalPlacementId
                                    .uppercase(Locale.ROOT)
                                dependency.log("Migrate to '$networkPlacement' mediation")
                                dependency.migrateToMediation(crossUnit.mediationName, biddingType, info)
                            } catch (e: Throwable) {
                                dependency.warning("Migrate to mediation: $e")
                            }
                            try {
                                ServiceLocator.getAdapters().findAdapter(crossUnit.mediationName)
                                    ?.connectToOwnMediation(crossUnit)
                            } catch (e: Throwable) {
                                dependency.warning("Connect to mediation: $e")
                            }
                            bidding.add(crossUnit)
                            // Setting the floor to -1 marks the entry as taken by bidding, so the
                            // waterfall loop skips it.
                            iterator.set(info to -1f)
                            continue
                        }
                    }
                }

                ServiceLocator.getAdapters().applyPlacement(info)
                val biddingUnit = dependency.initBidding(biddingType, info, adSize)
                if (biddingUnit != null) {
                    bidding.add(biddingUnit)
                    iterator.set(info to -1f)
                }
                // Only for mask 1 a second bidding unit with the cross type is tried; either unit
                // being created takes the entry out of the waterfall.
                if (biddingType == 1) {
                    val smartUnit = dependency.initBidding(biddingCrossType, info, null)
                    if (smartUnit != null) {
                        bidding.add(smartUnit)
                        iterator.set(info to -1f)
                    }
                }
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "CAS.AI", "$unitId [${info.name}] $e")
            }
        }

        // Only entries with floor 0 or above reach the waterfall, each as a BlockedUnit holding
        // its placement and floor as cpm.
        val waterfall = ArrayList<MediationAdAgent>()
        var hasEndless = false
        var maxPriority = 0
        for (entry in floorList) {
            if (entry.second < 0f) continue
            val info = entry.first
            val dependency = ServiceLocator.getAdapters().findAdapter(info.name)
            // Besides a missing adapter or state 5, a network already bidding is left out unless
            // its adapter allows waterfall with bidding.
            if (dependency == null || dependency.state == 5
                || !dependency.isWaterfallAllowedWithBidding() && containsNetwork(bidding, info.name)
            ) {
                continue
            }
            if (dependency.state == 1) {
                dependency.validateBeforeInit()
            }
            if (info.priority > maxPriority) {
                maxPriority = info.priority
            }
            if (!hasEndless && info.name == "PSVTarget") {
                hasEndless = true
            }
            waterfall.add(BlockedUnit(info, entry.second.toDouble()))
        }
        // The extra unit is appended last with cpm 0 only when "PSVTarget" appeared in the list
        // and endless mode is non-zero.
        if (hasEndless && remoteData.endlessMode != 0) {
            waterfall.add(BlockedUnit(PlacementInfo("PSVTarget", "Endless", 12), 0.0))
        }

        // Priority is passed to the waterfall only for non-rewarded types with at least six
        // entries; otherwise it is 0.
        if (type == AdType.Rewarded || waterfall.size < 6) {
            maxPriority = 0
        }

        // Cross-mediation units are not given to BiddingHandler, although they were counted in
        // containsNetwork() checks above.
        val biddingUnits = bidding.filterNot { it is CrossMediationUnit }
        biddingManager = BiddingHandler(type, biddingUnits.toTypedArray(), this)
        waterfallManager = MediationWaterfall(type, waterfall.toTypedArray(), maxPriority, this)
        // Each unit is pointed at the handler that holds it, which banUnit() later clears.
        for (agent in biddingManager.units) {
            agent.manager = biddingManager
        }
        for (agent in waterfallManager.units) {
            agent.manager = waterfallManager
        }

        if ((biddingUnits.isNotEmpty() || waterfall.isNotEmpty())
            && ServiceLocator.isDebugMode()
        ) {
            val message =
                "Init Bidding[${biddingUnits.size}] and Waterfall[${waterfall.size}] networks"
            Log.println(Log.DEBUG, "CAS.AI", "$unitId: $message")
        }
    }
}

/*
 * Tracks one network placement's request state during mediation: a numeric status code, an error
 * message, a timestamp that holds either the request start or the earliest retry time, and a
 * growing retry delay. beginRequest marks the agent as loading and records the time.
 * onRequestSuccess, onRequestFailed, onRequestTimeout and setErrorDelay then settle the status and
 * schedule the next attempt, and isRequestAllowed checks that schedule. The result handlers leave
 * status 7 untouched, so a mode set through toggleIgnoreMode survives them. The remaining
 * read-only properties forward to the global settings and the service locator.
 */
package com.velvovik.mediation

import androidx.annotation.WorkerThread
import ads.AdInfo
import ads.core.AdSettings
import ads.core.AdType
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.PropertyHolder
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkUnitInfo
import com.velvovik.internal.services.ServiceLocator
import config.GlobalSettings
import kotlin.math.min

abstract class MediationAdAgent(
    var placementId: String,
    var networkInfo: NetworkInfo
) : AdInfo {

    /**
     * Wraps the bare network name in a NetworkUnitInfo whose other text fields are blank.
     */
    constructor(placementId: String, net: String) : this(placementId, NetworkUnitInfo(net, "", "", 14))

    /**
     * While loading this is the request start time; after a failure it is a future time before
     * which isRequestAllowed is false; 0 means no pending wait.
     */
    private var requestTime = 0L

    var statusCode: Int = 0
        internal set
    /**
     * Starts from the global settings, grows by half after each backoff failure up to 500000 ms,
     * and is reset on success.
     */
    private var retryDelay = AgentUtils.getRetryDelay(GlobalSettings.settings)

    var error: String = ""

    final override var creativeIdentifier: String? = null

    final override var priceAccuracy: Int = 0

    /**
     * Ad mediation manager that controls this agent.
     */
    internal var manager: MediationManager? by PropertyHolder<MediationManager?>(null)

//region Load properties

    override val adType: AdType
        get() = manager?.adType ?: AdType.None

    override val identifier: String
        get() = placementId

    override val network: String
        get() = networkInfo.network

    val adSettings: AdSettings
        get() = GlobalSettings.settings

    val contextService: ContextService
        get() = ServiceLocator.getContextService()

    val impressionDepth: Int
        get() = ServiceLocator.getImpressionDepth()

    val isDemo: Boolean
        get() = ServiceLocator.isDemoMode()

    /**
     * The time in milliseconds that passed since the ad request.
     */
    internal val lastResponseTime: Long
        get() = if (requestTime > 0L) System.currentTimeMillis() - requestTime else 0L

    /**
     * Micros become units, e.g. 2,500,000 gives 2.5.
     */
    val lifetimeRevenue: Double
        get() = ServiceLocator.getLifetimeRevenueMicros() / 1_000_000.0

    val privacySettings: PrivacySettings
        get() = ServiceLocator.getPrivacySettings()

    /**
     * Codes 4 and above block requests in isRequestAllowed; unknown codes show as blank.
     */
    val status: String
        get() = when (statusCode) {
            0 -> ""
            1 -> "Pending"
            2 -> "Loading"
            3 -> "Error"
            4 -> "Timeout"
            5 -> "Init failed"
            6 -> "Not supported"
            7 -> "Ignored"
            8 -> "Skipped"
            else -> ""
        }

    val userID: String?
        get() = ServiceLocator.getUserId()

    val versionInfo: String
        get() = try {
            // Any exception while finding the adapter yields an empty version.
            ServiceLocator.getAdapterRegistry().findAdapter(network)?.adapterVersion ?: ""
        } catch (e: Throwable) {
            ""
        }

//endregion
//region Mediation

    @WorkerThread
    open fun beginRequest() {
        // Unlike the result handlers, this sets Loading even over status 7.
        error = ""
        statusCode = 2
        requestTime = System.currentTimeMillis()
    }

    @WorkerThread
    open fun disposeAd() {
        // Base disposal only forgets the creative identifier.
        creativeIdentifier = null
    }

//endregion
//region Request Control

    @WorkerThread
    internal open fun onRequestFailed(message: String, code: Int, delayMillis: Int) {
        // Codes 2, 6 and 1004 replace the caller's delay with a fixed 10 s or 6 min, while other
        // codes pass delayMillis through, where 0 clears the error and a negative value selects
        // backoff.
        setErrorDelay(
            error = message,
            delayMillis = when (code) {
                2 -> 10_000
                6, 1004 -> 360_000
                else -> delayMillis
            }
        )
    }

    @WorkerThread
    open fun onRequestSuccess() {
        if (statusCode != 7) {
            error = ""
            statusCode = 0
        }
        // Any success restarts backoff from the configured delay.
        retryDelay = AgentUtils.getRetryDelay(GlobalSettings.settings)
        requestTime = 0
    }

    @WorkerThread
    internal open fun onRequestTimeout() {
        if (statusCode != 7) {
            statusCode = 4
        }
    }

    @WorkerThread
    internal open fun setErrorDelay(error: String, delayMillis: Int) {
        // A zero delay means no penalty: the status resets and requests are allowed at once.
        if (delayMillis == 0) {
            if (statusCode != 7) {
                statusCode = 0
            }
            requestTime = 0
            return
        }
        this.error = error
        if (statusCode != 7) {
            statusCode = 3
        }
        // Backoff example: with retryDelay 10000 the next try is 10 s away and retryDelay becomes
        // 15000, then 22500, until it reaches 500000.
        if (delayMillis < 0) {
            val timestamp = System.currentTimeMillis()
            val delay = retryDelay
            requestTime = timestamp + delay
            retryDelay = min(delay + delay / 2, 500_000)
        } else {
            requestTime = System.currentTimeMillis() + delayMillis
        }
    }

    /**
     * Codes 0 to 3 may request once the stored time has passed.
     */
    internal open val isRequestAllowed: Boolean
        get() = statusCode < 4 && requestTime < System.currentTimeMillis()

//endregion
//region Debug Control

    open fun toggleIgnoreMode() {
        // Skipped (8) goes through setErrorDelay, which resets the status to 0 and clears the
        // wait, and that 0 is what is kept; Ignored (7) and Pending (1) swap; every other code
        // becomes Skipped.
        statusCode = when (statusCode) {
            8 -> {
                setErrorDelay("", 0)
                statusCode
            }
            7 -> 1
            1 -> 7
            else -> 8
        }
        // The manager is told after every toggle.
        manager?.onAgentStateChanged(this)
    }

//endregion
}

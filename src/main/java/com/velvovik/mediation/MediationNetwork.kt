/*
 * Provides the base that partner ad network adapters extend: subclasses supply version checks,
 * initMain and per-format agent factories, while this class runs a shared initialization state
 * machine. A caller passes an AdAgent to initialize. The network then verifies itself, checks the
 * lock list held by the mediation manager, runs initMain and arms a 15-second timeout. The adapter
 * reports completion through onInitialized, which moves onto the shared executor, updates state
 * and notifies every queued listener. A reported error schedules a 30-second reset to not-started,
 * and unlocking a network resumes it if the lock had left it delayed.
 */
package com.velvovik.mediation

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.NetworkUnitInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.BaseExecutor
import ads.config.AdsConfig
import ads.core.AdManager
import ads.core.AdSettings
import ads.core.AdSize
import org.json.JSONException
import kotlin.reflect.KClass

/**
 * Keeps its state in the numeric codes listed below and reads shared services through
 * ServiceLocator on each access.
 */
abstract class MediationNetwork(
    val net: String
) {

    var appID = ""
    // 0 initialized, 1 not started, 2 initializing, 4 timed out, 5 failed, 7 delayed by a locked network
    internal var state: Int = 1
    /**
     * Holds the reason for the last failure, timeout or delay. Success and each fresh start set it
     * back to null.
     */
    internal var errorMessage: String? = null
    /**
     * Holds the agents waiting for an init outcome, or null when none are queued. Entries are
     * deduplicated by equality. The list is dropped after success or after initMain throws, but
     * kept after a reported error, a timeout or a lock delay, so those agents hear again later.
     */
    private var listeners: MutableList<AdAgent>? = null
    internal val adTypeECPM = floatArrayOf(0f, 0f, 0f)


    /**
     * These getters ask the config and service locator on every read and cache nothing.
     */
    val settings: AdSettings
        get() = AdsConfig.settings

    val contextService: ContextService
        get() = ServiceLocator.getContextService()

    val privacySettings: PrivacySettings
        get() = ServiceLocator.getPrivacySettings()

    val userID: String
        get() = ServiceLocator.getUserId()

    @WorkerThread
    abstract fun getRequiredVersion(): String

    @WorkerThread
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    abstract fun getVersionAndVerify(): String

    @WorkerThread
    @Throws(JSONException::class)
    open fun prepareSettings(info: NetworkInfo) {
    }

    open fun onDebugModeChanged(enabled: Boolean) {
    }

    open fun onUserPrivacyChanged(privacy: PrivacySettings) {
    }

    /**
     * Called when the mute ad sounds setting changes.
     *
     * @param muted `true` if the ad sounds are muted.
     */
    open fun onMuteAdSoundsChanged(muted: Boolean) {
    }

    @WorkerThread
    open fun getVerifyError(): String? = null

    /**
     * Returns the bidding support flags of the network.
     */
    @WorkerThread
    open fun supportBidding(): Int {
        return 1031
    }

    @WorkerThread
    open fun isEarlyInit(): Boolean {
        return false
    }

    open fun isWaterfallAllowedWithBidding(): Boolean {
        return false
    }

    @WorkerThread
    open fun migrateToMediation(network: String, code: Int, info: NetworkInfo) {
        // The base version only re-applies the current privacy settings.
        onUserPrivacyChanged(privacySettings)
    }

    @MainThread
    open fun initMainFromSecondProcess(context: Context) {
    }

    @WorkerThread
    abstract fun initMain()

    @WorkerThread
    @Throws(JSONException::class)
    open fun initInterstitial(info: NetworkInfo): MediationAgent {
        // The base format factories throw NotImplementedError, so a subclass that serves a format
        // must override the matching one.
        throw NotImplementedError()
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initRewarded(info: NetworkInfo): MediationAgent {
        throw NotImplementedError()
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initBanner(
        info: NetworkInfo,
        size: AdSize
    ): BannerAgent {
        throw NotImplementedError()
    }

    open fun initAppOpenAd(settings: String, manager: AdManager): AppOpenAgent? {
        return null
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initBidding(
        adType: Int,
        info: NetworkInfo,
        adSize: AdSize?
    ): BiddingUnit? {
        return null
    }

    @WorkerThread
    open fun getIntegrationError(context: Context): String? {
        return null
    }

    /**
     * Not allowed when the first bit of the service option flags is set.
     */
    fun isAvoidAndroid8ANRAllowed(): Boolean {
        // Reports true only while bit 0 of the option flags is clear. For example, flags 3 give 3
        // and 1 = 1, so the result is false; flags 2 give 0, so it is true.
        return (ServiceLocator.getOptionFlags() and 1) != 1
    }

    @WorkerThread
    open fun connectToOwnMediation(unit: BiddingUnit) {
    }

    /** Checking if network initialization is completed. */
    open fun isInitialized(): Boolean {
        return state == 0
    }

    @WorkerThread
    internal fun initialize(listener: AdAgent? = null) {
        // An initialized network resets its error and answers the listener at once.
        if (isInitialized()) {
            state = 0
            errorMessage = null
            listener?.onMediationInitialized(this)
            return
        }
        when (state) {
            // After a failure or timeout the listener is answered straight away with the current
            // state, and no retry starts here.
            5, 4 -> {
                listener?.onMediationInitialized(this)
            }
            2 -> {
                // While init is in progress the listener is only queued. The bare return ends
                // initialize for a duplicate.
                listener?.let { input ->
                    val listenerList = listeners
                    if (listenerList != null) {
                        for (registered in listenerList) {
                            if (registered == input) {
                                return
                            }
                        }
                        listeners?.add(input)
                    } else {
                        listeners = mutableListOf(input)
                    }
                }
            }
            else -> {
                // This branch covers not-started, delayed and any other code. Verification must
                // pass before the listener is queued or init begins.
                if (validateBeforeInit()) {
                    listener?.let { input ->
                        val listenerList = listeners
                        if (listenerList != null) {
                            for (registered in listenerList) {
                                if (registered == input) {
                                    // Here return@let skips only the add, so init still starts for
                                    // a duplicate listener.
                                    return@let
                                }
                            }
                            listeners?.add(input)
                        } else {
                            listeners = mutableListOf(input)
                        }
                    }
                    // runInitialization proceeds only from state 2 or 7, so this assignment has to
                    // come first.
                    state = 2
                    runInitialization()
                }
            }
        }
    }

    /**
     * A thrown exception from getVerifyError marks the network failed just as a non-empty error
     * string does.
     */
    internal fun validateBeforeInit() = try {
        val verifyError = getVerifyError()
        if (verifyError.isNullOrEmpty()) {
            true
        } else {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] " +
                    "Verification failed: $verifyError")
            state = 5
            errorMessage = verifyError
            false
        }
    } catch (t: Throwable) {
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] " +
                "Verification failed: ${t.toString()}")
        state = 5
        errorMessage = t.toString()
        false
    }

    @WorkerThread
    private fun runInitialization() {
        if (state == 2 || state == 7) {
            val lockList = ServiceLocator.getMediationManager().getLockedNetworks()
            // When the network is locked it moves to delayed, and listeners hear that outcome now.
            // They stay queued until unlockInitializeNetwork restarts this network.
            if (lockList?.contains(net) == true) {
                if (ServiceLocator.isDebugMode()) {
                    Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed init cause by locked another network")
                }
                state = 7
                errorMessage = "Delayed init cause by locked another network"
                val listenerList = listeners
                if (listenerList != null) {
                    for (listener in listenerList) {
                        listener.onMediationInitialized(this)
                    }
                }
                return
            }
            errorMessage = null
            if (ServiceLocator.isDebugMode()) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Begin")
            }
            try {
                initMain()
                // The timer is armed only if initMain left the network still initializing;
                // onInitialized always reports later through the executor.
                if (!isInitialized() && state == 2) {
                    BaseExecutor.shared.schedule(15000) {
                        checkInitializeTimeout()
                    }
                }
            } catch (e: ActivityNotFoundException) {
                if (ServiceLocator.isDebugMode()) {
                    Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Delayed to wait Activity")
                }
                val retryTask = Runnable {
                    retryInitialization()
                }
                if (!ServiceLocator.awaitActivity(retryTask)) {
                    BaseExecutor.shared.schedule(2000, retryTask)
                }
            } catch (t: Throwable) {
                state = 5
                // Missing-class errors are reported as SDK Not Found without a stack trace. Other
                // errors are logged and keep their own message.
                errorMessage = if (t is NoClassDefFoundError || t is ClassNotFoundException) {
                    "SDK Not Found"
                } else {
                    Log.e("CAS.AI", "Initialization [$net] failed" + ": " + t::class.java.name, t)
                    t.message
                }
                val listenerList = listeners
                if (listenerList != null) {
                    for (listener in listenerList) {
                        listener.onMediationInitialized(this)
                    }
                }
                listeners = null
            }
        }
    }

    private fun restoreInitialization() {
        // Only the failed state is reset, so a timed-out network keeps code 4 until a later
        // onInitialized.
        if (state == 5) {
            state = 1
            errorMessage = null
            if (ServiceLocator.isDebugMode()) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Restored")
            }
        }
    }

    private fun deliverInitialized(error: String?) {
        onInitializeResult(error)
    }

    @WorkerThread
    private fun onInitializeResult(error: String?) {
        // A null error means success. Any string becomes the failure message, and a reset back to
        // not-started is scheduled 30 seconds later.
        if (error == null) {
            if (ServiceLocator.isDebugMode()) {
                Log.println(Log.DEBUG, "CAS.AI", "Initialization [$net] Successes")
            }
            state = 0
            errorMessage = null
        } else {
            Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] $error")
            state = 5
            errorMessage = error
            BaseExecutor.shared.schedule(30000) {
                restoreInitialization()
            }
        }
        val listenerList = listeners
        if (listenerList != null) {
            for (listener in listenerList) {
                listener.onMediationInitialized(this)
            }
        }
        // Listeners are kept after an error, so a later successful report reaches them again.
        if (error == null) {
            listeners = null
        }
    }

    protected fun skipInitialize() {
        // This changes only a network that has not started, so an init already in progress is left
        // alone.
        if (state == 1) {
            state = 0
        }
    }

    open fun onInitializeTimeout() {
        // Listeners are not cleared here, so a late onInitialized still notifies them.
        state = 4
        errorMessage = "canceled by time out"
        Log.println(Log.ERROR, "CAS.AI", "Initialization [$net] canceled by time out")
        val listenerList = listeners
        if (listenerList != null) {
            for (listener in listenerList) {
                listener.onMediationInitialized(this)
            }
        }
    }

    private fun checkInitializeTimeout() {
        try {
            // The check runs again 15 seconds later because onInitialized or a failure may have
            // changed the state in the meantime.
            if (!isInitialized() && state == 2) {
                onInitializeTimeout()
            }
        } catch (t: Throwable) {
            Log.e("CAS.AI", "Initialization [$net] timeout error" + ": " + t::class.java.name, t)
        }
    }

    /**
     * Call this method when network SDK call completion
     * the initialize method and continue init communication.
     *
     * @param error NULL if init success otherwise if the network
     * failed while initializing SDK received description error.
     * @param delay Time in milliseconds to wait
     * before continue init communication.
     */
    fun onInitialized(error: String? = null, delay: Int = 0) {
        // A delay of 0 still goes through the shared executor, so the result is always handled
        // asynchronously rather than inline.
        BaseExecutor.shared.schedule(delay) {
            deliverInitialized(error)
        }
    }

    private fun retryInitialization() {
        runInitialization()
    }

    @WorkerThread
    fun lockInitializeNetwork(network: String) {
        // The lock list belongs to the mediation manager and is shared by all networks. Adding
        // appends without a duplicate check, so locking a name twice and unlocking it once leaves
        // it locked.
        val lockList = ServiceLocator.getMediationManager().getLockedNetworks()
        if (lockList == null) {
            ServiceLocator.getMediationManager().setLockedNetworks(mutableListOf(network))
        } else {
            lockList.add(network)
        }
    }

    @WorkerThread
    fun unlockInitializeNetwork(network: String) {
        ServiceLocator.getMediationManager().getLockedNetworks()?.remove(network)
        // This resumes the network named by the argument, not this instance, and only if it is
        // waiting in the delayed state.
        val mediation = ServiceLocator.getMediationManager().findNetwork(network)
        if (mediation != null && mediation.state == 7) {
            mediation.runInitialization()
        }
    }

    /**
     * Sends an information message to the debug console with the partner network name.
     */
    fun log(message: String) {
        if (ServiceLocator.isDebugMode()) {
            Log.println(Log.DEBUG, "CAS.AI", "In [$net] $message")
        }
    }

    /**
     * Sends an warning message to the debug console with the partner network name.
     */
    fun warning(message: String) {
         Log.println(Log.WARN, "CAS.AI", "In [$net] $message")
    }

    fun isDemoAdMode(): Boolean {
        return ServiceLocator.isDemoAdMode()
    }

    fun getMetaData(key: String): String {
        return ServiceLocator.getMetaData(key)
    }

    /**
     * Gets the value of a static field that exists inside the SDK partner,
     * converted to `String`.
     *
     * @param className The name of a class that contains the static field to check.
     * @param constName Name of the variable to check for existence
     * and obtain the value.
     *
     * @return Field value converted to `String` or empty string if class
     * not found or the value is null.
     */
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(
        className: String,
        constName: String
    ): String {
        var clazz: Class<*>? = null
        try {
            // Any failure to load the class is swallowed, so an absent SDK yields an empty string.
            clazz = Class.forName(className)
        } catch (ignored: Throwable) {
        }
        if (clazz != null) {
            // A missing field or blocked access still throws to the caller. get(null) reads only a
            // static field.
            val field = clazz.getDeclaredField(constName)
            val value = field.get(null)
            if (value != null) return value.toString()
        }
        return ""
    }

    /**
     * Builds the remote configuration key for the given ad type and size.
     */
    fun getRemoteField(type: Int, adSize: AdSize?, mrec: Boolean, lead: Boolean): String {
        // Every key is built with the rtb prefix from the type, size and the mrec and lead flags.
        return NetworkUnitInfo().buildKey("rtb", type, adSize, mrec, lead)
    }

    @WorkerThread
    open fun getNetworkClass(): KClass<out Any> {
        // The base returns MediationNetwork itself unless a subclass overrides it.
        return MediationNetwork::class
    }

    @WorkerThread
    open fun getAdapterVersion(): String {
        return ""
    }
}

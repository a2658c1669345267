/*
 * Runs the ad mediation lifecycle for one ID. Construction registers the manager and posts a
 * LOAD_CONFIG task. loadConfig then chooses a test, cached or remote configuration, and
 * onConfigLoaded applies it. completeInitialization rebuilds the interstitial, rewarded and
 * per-size banner loaders with the configuration's price floors, then notifies the init listeners.
 * Work reaches the main executor as ManagerTask objects whose byte opcode selects the action:
 * run() handles listener notification not at all, and call() handles only that. enabledAdTypes is
 * a bit mask shared by supportsAdType, isReady, showFullscreen and applyAdType, while the volatile
 * initialized flag is set only after the configuration has been saved.
 */
package com.velvovik.internal.impl

import android.app.Activity
import android.util.Log
import androidx.annotation.WorkerThread
import ads.core.AdEventListener
import ads.core.AdLoadListener
import ads.core.AdNetworkAdapter
import ads.core.AdSize
import ads.AdType
import ads.core.InitListener
import ads.core.InitializationResult
import ads.LastPageAd
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.ConfigRequest
import com.velvovik.internal.ConsentData
import com.velvovik.internal.content.BannerContentController
import com.velvovik.internal.content.FullScreenContentWrapper
import com.velvovik.internal.mediation.BannerLoader
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.services.PendingCallback
import com.velvovik.internal.services.PreferenceWriter
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.base.BaseExecutor
import com.velvovik.sdk.base.CallbackList
import com.google.gson.Gson
import java.util.concurrent.Callable
import sdk.ManagerTools

class MediationManagerImpl(builder: ManagerBuilder) : AdNetworkAdapter {

    private val managerId = builder.casId
    /**
     * Replaced as a whole on each configuration load. Loaders built from an earlier value are
     * rebuilt from the final one in completeInitialization.
     */
    private var config: ConsentData = ConsentData()

    private var enabledAdTypes: Int = builder.adTypeFlags
    /**
     * One loader per banner size, created lazily by loadBanner and replaced by clones once
     * initialization completes.
     */
    private var bannerManagers = HashMap<AdSize, BannerLoader>()
    /**
     * Both flows start with empty floor arrays. They are replaced by copies carrying the
     * configured floors when initialization completes, which is why the setters are private.
     */
    var interstitialFlow: MediationRequest
        private set
    var rewardedFlow: MediationRequest
        private set
    /**
     * A non-null value with an empty url is rejected: an error is logged and the field becomes
     * null.
     */
    var lastPage: LastPageAd? = null
        set(lastPage) {
            field = if (lastPage != null && lastPage.url.isEmpty()) {
                Log.e("CAS.AI", "Last Page Ad should always have a non-empty destination URL. Please fill ad fields and try again to apply the content.")
                null
            } else lastPage
        }
    /**
     * Holds the last error passed to onConfigLoaded. A repeat of the same error is ignored, and
     * this value becomes the error in initResult.
     */
    private var initError: String? = null

    @Volatile
    var initialized = false
        private set
    val initListeners = CallbackList<InitListener>()
    val eventListeners = CallbackList<AdLoadListener>()

    init {
        interstitialFlow = MediationRequest(AdType.Interstitial, config, FloatArray(0), null)
        rewardedFlow = MediationRequest(AdType.Rewarded, config, FloatArray(0), null)
        // The builder's listener joins the same queue as later listeners, so NOTIFY_INIT_COMPLETE
        // reaches it too.
        val listener = builder.listener
        if (listener != null) {
            initListeners.add(listener)
        }
        interstitialFlow.setManager(this)
        rewardedFlow.setManager(this)
        ServiceLocator.registerManager(this)
        // Configuration loading runs later on the main executor, not inside the constructor, with
        // the builder carried as the task payload.
        BaseExecutor.main.execute(ManagerTask(PMCode.LOAD_CONFIG, builder))
    }

    override fun getNetworkName(): String {
        return managerId
    }

    override fun supportsAdType(type: AdType): Boolean {
        val flag = type.bitMask
        // Every bit of the type's mask must be set. For example, with enabledAdTypes equal to the
        // Banner mask only, Interstitial returns false.
        return (enabledAdTypes and flag) == flag
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Ready only when interstitials are enabled, no cooldown remains and the interstitial flow
     * reports that it can show.
     */
    override fun isReady(): Boolean {
        return enabledAdTypes and AdType.Interstitial.bitMask == AdType.Interstitial.bitMask &&
                FullScreenContentWrapper.Cooldown.remaining() < 1 &&
                interstitialFlow.canShow(this)
    }

    override fun showAd(activity: Activity, listener: AdEventListener?) {
        showFullscreen(REQUEST_NEW, activity, listener)
    }

    fun getConfigId(): String = config.configId

    /**
     * Built fresh on each read, so it reflects the current error, country code and consent state.
     * The last flag is true if consent is either allowed or required.
     */
    val initResult get() = InitializationResult(
        initError, this, config.countryCode,
        ServiceLocator.consent().isAllowed || ServiceLocator.consent().isRequired
    )

    /**
     * Enabling saves the new mask to preferences and restarts the matching loaders: every banner
     * loader requests again, or the interstitial or rewarded flow retries. Disabling only clears
     * the bit and saves nothing.
     */
    private fun applyAdType(adType: AdType, enable: Boolean) {
        val flag = adType.bitMask
        if (enable) {
            enabledAdTypes = enabledAdTypes or flag
            PreferenceWriter.saveEnabledAdTypes(ServiceLocator.preferences(), enabledAdTypes)
            when (flag) {
                AdType.Banner.bitMask -> {
                    for (entry in bannerManagers) {
                        entry.value.request()
                    }
                }
                AdType.Interstitial.bitMask -> interstitialFlow.retry()
                AdType.Rewarded.bitMask -> rewardedFlow.retry()
            }
        } else {
            enabledAdTypes = enabledAdTypes and flag.inv()
        }
    }

    @WorkerThread
    fun completeInitialization() {
        // If scheduleTask accepts a COMPLETE_INIT task, this call stops here; that task comes back
        // to this method through run().
        if (ServiceLocator.scheduleTask(ManagerTask(PMCode.COMPLETE_INIT))) return

        if (ServiceLocator.isTestMode()) {
            Log.println(
                Log.ERROR, "CAS.AI", "Initialization [${ManagerTools.label()}] " +
                "complete in TEST AD MODE for enabled placements: ${enabledAdTypes.toString(2)}" +
                "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                "\nMake sure you replace these test ad mode to FALSE before publishing your app." +
                "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        } else {
            Log.println(
                Log.DEBUG, "CAS.AI", "Initialization [${ManagerTools.label()}] " +
                "complete with id: $managerId for enabled placements: ${enabledAdTypes.toString(2)} in ${config.countryCode}"
            )
        }
        // Marked loaded before saving, so loadConfig can apply the cached copy next time without a
        // remote request.
        config.loaded = true
        ServiceLocator.storage().save(config)

        // Set before the loaders are rebuilt, because loadBanner checks it to choose floors and
        // record flags for new sizes.
        initialized = true
        val new = HashMap<AdSize, BannerLoader>(bannerManagers.size)
        var agentFlags = 0
        // Each banner loader is cloned with the final floors, and the size flags are ORed
        // together. For example, two sizes give flagOf(first) or flagOf(second), which is saved
        // once if nonzero.
        bannerManagers.entries.forEach {
            agentFlags = agentFlags or AgentUtils.flagOf(it.key)
            new.put(it.key, it.value.clone(config, config.bannerFloors))
        }
        bannerManagers = new
        if (agentFlags != 0) {
            PreferenceWriter.addFlags(ServiceLocator.preferences(), agentFlags)
        }
        interstitialFlow = interstitialFlow.copy(config, config.interstitialFloors)
        rewardedFlow = rewardedFlow.copy(config, config.rewardedFloors)

        for (network in config.networks) {
            network.release()
        }

        // Notification is posted only when a listener is waiting; call() then empties the list
        // unless the connection failed.
        if (initListeners.head() != null) {
            BaseExecutor.main.executeDelayed(0, ManagerTask(PMCode.NOTIFY_INIT_COMPLETE))
        }
    }

    fun showFullscreen(
        requestId: Int, activity: Activity, listener: AdEventListener?
    ) {
        // Fullscreen shows use the interstitial flow, so the interstitial bit gates them. A
        // disabled type or a running cooldown fails through the listener without posting anything.
        if (enabledAdTypes and AdType.Interstitial.bitMask == AdType.Interstitial.bitMask) {
            // Remaining cooldown in milliseconds, which the log divides into seconds.
            val nextShowTime = FullScreenContentWrapper.Cooldown.remaining()
            if (nextShowTime > 0) {
                if (ServiceLocator.isLogEnabled()) {
                    Log.d("CAS.AI", "Interstitial ad will be available in ${nextShowTime / 1000} seconds")
                }
                listener?.onShowFailed(AgentUtils.errorMessage(2001))
                return
            }
            // The wrapper is built on the calling thread and shown on the main executor, with the
            // activity passed as the task's extra.
            val adMediation = FullScreenContentWrapper(interstitialFlow, listener)
            adMediation.applyFlags(requestId)
            BaseExecutor.main.execute(ManagerTask(PMCode.SHOW_FULLSCREEN, adMediation, activity))
        } else {
            listener?.onShowFailed(AgentUtils.errorMessage(1002))
        }
    }

    @WorkerThread
    fun loadBanner(container: BannerInternal, client: BannerContentController?) {
        // Containers of the same size share one loader, which queues them.
        val loader = bannerManagers[container.size]
        if (loader != null) {
            loader.enqueue(container, client)
        } else {
            // Before initialization a new loader gets empty floors and no size flag is saved;
            // completeInitialization later clones it with the banner floors and records its flag.
            val newLoader = BannerLoader(
                AdType.Banner, config, if (initialized) config.bannerFloors else FloatArray(0),
                container.size
            )
            newLoader.setManager(this)
            if (initialized) PreferenceWriter.addFlags(ServiceLocator.preferences(), AgentUtils.flagOf(container.size))
            bannerManagers.put(container.size, newLoader)
            newLoader.enqueue(container, client)
        }
    }

    @WorkerThread
    fun loadConfig(builder: ManagerBuilder) {
        ServiceLocator.registerBuilder(builder)
        val appContext = ServiceLocator.contextService().context.applicationContext
        // A missing cache entry is created, but create may still return null, and every branch
        // below handles that case.
        val cacheKey = AgentUtils.cacheKey(this)
        var cached: ConsentData? = ConsentData.Store.read(appContext, cacheKey)
        if (cached == null) {
            cached = ConsentData.Store.create(appContext, cacheKey)
        }

        // Test mode builds the configuration from the testMediationData string if present, or from
        // defaults otherwise. Here the cache is only merged in, never used as-is.
        if (ServiceLocator.isTestMode()) {
            if (ServiceLocator.isLogEnabled()) {
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "Initialization [DEMO] Ad configuration applied for Test only"
                )
            }
            val mockConfig = ServiceLocator.getString("testMediationData")?.let {
                Gson().fromJson(it, ConsentData::class.java)
            } ?: ConsentData()
            if (mockConfig.appId == null) {
                mockConfig.appId = "ca-app-pub-3940256099942544~3347511713"
            }
            // Floors fall with position: three networks give 0.003, 0.002 and 0.001, and the same
            // array serves all three ad types.
            val floors = FloatArray(mockConfig.networks.size) { i ->
                (mockConfig.networks.size - i) / 1000f
            }
            mockConfig.bannerFloors = floors
            mockConfig.interstitialFloors = floors
            mockConfig.rewardedFloors = floors
            config = mockConfig
            if (cached != null) mockConfig.merge(cached)
            // The test last page ad is set only when the app has not set one.
            if (lastPage == null) {
                lastPage = LastPageAd(
                    "CAS.AI Test Ad",
                    "Nice job! You're displaying test ad from CAS.AI.",
                    "https://mediation.example",
                    "https://static.example/data/bg.jpg",
                    "https://mediation.example/land/img/mediation/test/round-logo.png"
                )
            }
            // An ID with a dot falls through to the remote request, and onConfigLoaded then merges
            // that result into the test configuration instead of replacing it.
            if (!managerId.contains('.')) {
                // IDs without a dot skip the remote request
                onConfigLoaded(null, null)
                return
            }
        } else if (cached != null) {
            config = cached
            // A cache that has already completed initialization is applied without a network
            // request. An unfinished cache serves only until the request below returns.
            if (cached.loaded) {
                if (ServiceLocator.isLogEnabled()) {
                    Log.println(
                        Log.DEBUG, "CAS.AI", "Initialization: remote configuration applied from cache"
                    )
                }
                onConfigLoaded(cached, null)
                return
            }
        } else {
            config = ConsentData()
        }

        try {
            val connection = ConfigRequest(appContext, this)
            var extra: String? = null
            // For example, key age and value 30 give age_30; a null value is written as the text
            // null.
            builder.customDataKey?.let { key ->
                extra = "${key}_${builder.customDataValue}"
            }
            connection.configure(appContext, managerId, enabledAdTypes, extra)
            connection.run()
        } catch (e: Throwable) {
            Log.e("CAS.AI", "Initialization. Invalid request body: ${e.javaClass.name}", e)
            onConfigLoaded(cached, "Verification failed")
        }
    }

    @WorkerThread
    fun onConfigLoaded(newConfig: ConsentData?, error: String?) {
        // A repeated identical error is dropped, so listeners are not notified twice for the same
        // failure.
        if (error != null && error == initError) return
        initError = error

        if (newConfig != null) {
            if (ServiceLocator.isLogEnabled()) {
                Log.println(
                    Log.DEBUG, "CAS.AI", "Initialization: apply new remote configuration"
                )
            }
            // Test mode merges remote data into the test configuration; otherwise the remote
            // configuration replaces the current one.
            if (ServiceLocator.isTestMode()) config.merge(newConfig) else config = newConfig
        } else if (error == "Connection failed") {
            if (initListeners.head() != null)
                BaseExecutor.main.executeDelayed(0, ManagerTask(PMCode.NOTIFY_INIT_COMPLETE))
            return
        }

        ServiceLocator.applyConfig(config)
        completeInitialization()
    }

    /**
     * NOTIFY_INIT_COMPLETE is handled only in call(); every other code used here is handled only
     * in run().
     */
    private object PMCode {
        const val LOAD_CONFIG: Byte = 1
        const val REQUEST_INTERSTITIAL: Byte = 2
        const val REQUEST_REWARDED: Byte = 3
        const val SHOW_FULLSCREEN: Byte = 4
        const val SET_ENABLED_AD_TYPE: Byte = 7
        const val REQUEST_BANNER: Byte = 11
        const val SET_CALLBACK: Byte = 16
        const val CLEAR_CALLBACK: Byte = 17
        const val DELIVER_EVENT_TO_CALLBACK: Byte = 18
        const val COMPLETE_INIT: Byte = 19
        const val NOTIFY_INIT_COMPLETE: Byte = 15
    }

    /**
     * Being inner, each task acts on the manager that created it. payload and extra are cast per
     * opcode, so a mismatched type throws ClassCastException, except the banner controller, which
     * becomes null.
     */
    private inner class ManagerTask(
        private val opCode: Byte,
        private val payload: Any? = null,
        private val extra: Any? = null
    ) : Runnable, Callable<Any> {
        override fun run() {
            when (opCode) {
                PMCode.LOAD_CONFIG -> loadConfig(payload as ManagerBuilder)
                PMCode.REQUEST_INTERSTITIAL -> {
                    // The state is reset before each request so the flow starts a fresh load.
                    interstitialFlow.resetState()
                    interstitialFlow.request()
                }
                PMCode.REQUEST_REWARDED -> {
                    rewardedFlow.resetState()
                    rewardedFlow.request()
                }
                PMCode.SHOW_FULLSCREEN -> {
                    val wrapper = payload as FullScreenContentWrapper
                    wrapper.show(extra as Activity)
                }
                PMCode.SET_ENABLED_AD_TYPE -> applyAdType(payload as AdType, extra as Boolean)
                PMCode.REQUEST_BANNER -> loadBanner(
                    payload as BannerInternal, extra as? BannerContentController
                )
                PMCode.SET_CALLBACK -> {
                    // The holder stored in ServiceLocator is tied to this manager, which
                    // CLEAR_CALLBACK checks.
                    ServiceLocator.setCallbackHolder(PendingCallback(this@MediationManagerImpl, payload as AdEventListener))
                }
                PMCode.CLEAR_CALLBACK -> {
                    val callbackHolder = ServiceLocator.pendingCallback()
                    // Cleared when there is no holder, when its manager is null, or when it
                    // belongs to this manager; a holder owned by another manager is left in place.
                    if (callbackHolder?.manager == null || callbackHolder.manager == this@MediationManagerImpl) {
                        ServiceLocator.setCallbackHolder(null)
                    }
                }
                PMCode.DELIVER_EVENT_TO_CALLBACK -> {
                    ServiceLocator.pendingCallback()?.deliver()
                }
                PMCode.COMPLETE_INIT -> completeInitialization()
            }
        }

        override fun call(): Any {
            when (opCode) {
                PMCode.NOTIFY_INIT_COMPLETE -> {
                    val result = initResult
                    // next is read before each callback, and exceptions are logged, so one failing
                    // listener does not stop the others.
                    var node = initListeners.head()
                    while (node != null) {
                        val next = node.next()
                        try {
                            node.value().onInitialized(result)
                        } catch (t: Throwable) {
                            Log.e("CAS", "From event", t)
                        }
                        node = next
                    }
                    // After a connection failure the listeners stay queued to hear the later
                    // result; otherwise the list is emptied.
                    if (result.error != "Connection failed") initListeners.clear()
                }
            }
            return Unit
        }
    }

    companion object {
        private const val REQUEST_NEW = 0
    }
}

/*
 * Collects initialization settings through chained setters and turns them into an ad adapter.
 * build uses the stored context service, or wraps the application in a new one, and hands it to
 * buildWith. buildWith returns one of four results. A secondary process, or a missing ID outside
 * test mode, gets an inert DisabledManager. An ID that is already registered gets the existing
 * manager, and any other ID gets a new MediationManagerImpl that reads this builder's fields. In
 * test mode a missing ID becomes "demo".
 */
package com.velvovik.internal.impl

import android.app.Application
import android.util.Log
import ads.core.AdNetworkAdapter
import ads.core.AdRequestOptions
import ads.AdType
import ads.core.InitListener
import ads.core.InitializationResult
import com.velvovik.internal.ErrorReporter
import com.velvovik.internal.services.AppContextService
import com.velvovik.internal.services.NetworkRegistry
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.ContextService
import com.velvovik.sdk.ProcessUtils
import sdk.ManagerTools

class ManagerBuilder : ManagerTools.Builder {
    internal var contextService: ContextService? = null
    internal var listener: InitListener? = null
    internal var testMode = false
    internal var casId = ""
    /**
     * Every ad type starts enabled; setAdTypes replaces this mask rather than adding to it.
     */
    internal var adTypeFlags = AdType.Banner.bitMask or AdType.Interstitial.bitMask or AdType.Rewarded.bitMask
    internal var extraData = ""
    /**
     * When a key is set, key and value are joined as key_value and sent as the extra part of the
     * remote configuration request.
     */
    internal var customDataKey: String? = null
    internal var customDataValue: String? = null
    internal var flow: AdRequestOptions? = null
    internal var extras = HashMap<String, String>()

    override fun setFlow(flow: AdRequestOptions): ManagerTools.Builder {
        this.flow = flow
        return this
    }

    override fun setListener(listener: InitListener): ManagerTools.Builder {
        this.listener = listener
        return this
    }

    override fun build(
        application: Application
    ): AdNetworkAdapter {
        // A context service stored by an earlier buildWith call is reused; otherwise the
        // application is wrapped, with null as the second argument.
        return contextService?.let { buildWith(it) }
            ?: buildWith(AppContextService(application, null))

    }

    override fun setTestMode(test: Boolean): ManagerTools.Builder {
        testMode = test
        return this
    }

    override fun setAdTypes(vararg adTypes: AdType): ManagerTools.Builder {
        // Starts from zero so only the passed types stay enabled. For example, Banner and Rewarded
        // give Banner.bitMask or Rewarded.bitMask. An empty call leaves 0, which makes
        // supportsAdType false for every type.
        adTypeFlags = 0
        for (adType in adTypes) {
            adTypeFlags = adTypeFlags or adType.bitMask
        }
        return this
    }

    override fun setCasId(casId: String): ManagerTools.Builder {
        this.casId = casId
        return this
    }

    fun buildWith(
        contextService: ContextService
    ): AdNetworkAdapter {
        val context = contextService.application
        // Registration and configuration happen only in the main process; any other process gets a
        // disabled adapter named by the current ID.
        if (!ProcessUtils.isMainProcess(context)) {
            Log.d(
                "CAS.AI",
                "Second process initialized!\nThe second process could be created by services such as Yandex App Metric.\nThe code in the Application.onCreate() method runs for each processes.\nMake sure the third party libraries is initialized in the main process only."
            )
            ServiceLocator.initSecondProcess()

            // Missing-class errors are swallowed because the looked-up network library may be
            // absent. Any other failure is reported, and a disabled adapter is still returned.
            try {
                NetworkRegistry.find("Yandex")?.initMainFromSecondProcess(context)
            } catch (ignored: NoClassDefFoundError) {
            } catch (ignored: ClassNotFoundException) {
            } catch (t: Throwable) {
                ErrorReporter.report(t, "Init second process: ", "CAS.AI", t)
            }
            return DisabledManager(casId)
        }

        // Stored so a later build call reuses this context service. Main-process services are set
        // up before the ID checks, so they exist even when a disabled adapter is returned.
        this.contextService = contextService
        ServiceLocator.initMainProcess(contextService)

        if (casId.isEmpty()) {
            if (!testMode) {
                Log.e("CAS.AI", ERROR_MSG)
                // Without a listener a missing ID is a hard failure. With a listener, it receives
                // a failed result carrying a DisabledManager named Invalid, and that same adapter
                // is returned.
                if (listener == null) {
                    throw RuntimeException(ERROR_MSG)
                } else {
                    val disabledManager = DisabledManager("Invalid")
                    listener?.onInitialized(
                        InitializationResult(
                            "Not registered ID", disabledManager, null, false
                        )
                    )
                    return disabledManager
                }
            }
            // Test mode tolerates a missing ID by using a fixed demo ID.
            casId = "demo"
        }

        // One manager per ID: a repeated build returns the registered instance. The listener fires
        // at once if that instance has finished initializing; otherwise it is queued until then.
        val existManager = ServiceLocator.findManager(casId)
        if (existManager != null) {
            if (ServiceLocator.isLogEnabled()) {
                Log.d("CAS.AI", "MediationManager with ID $casId already initialized")
            }
            listener?.let { if (existManager.initialized) it.onInitialized(existManager.initResult)
            else existManager.initListeners.add(it) }
            return existManager
        }

        // The constructor copies this builder's fields and registers itself with ServiceLocator,
        // so the next build with this ID takes the branch above.
        return MediationManagerImpl(this)
    }

    companion object {
        private const val ERROR_MSG =
            "The CAS ID cannot be empty. You can use .withCasId(BuildConfig.APPLICATION_ID) to set CAS ID for your application."
    }
}

/*
 * Base for network agents, running each load from beginRequest into the subclass's requestAd and
 * then into onRequestSuccess, onRequestFailed or onRequestTimeout. Each outcome is reported to the
 * manager and to loadListener, and show-time events go to contentListener. errorCode is -1 after a
 * successful load and otherwise holds the last failure code, and isAdCached reads it together with
 * statusCode. Network callbacks reach the executor or main thread through the inner ActionTask,
 * chosen by an action code. log and warning print nothing until initManager has set a manager.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.PropertyHolder
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.impl.FailedInitialization
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.MediationManager
import com.velvovik.internal.mediation.NetworkUnitInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.base.BaseExecutor
import com.velvovik.sdk.nativead.NativeAd2
import java.util.concurrent.Callable

abstract class MediationAgent(placementId: String) :
    MediationAdAgent(placementId, NetworkUnitInfo()), AdAgent {

    /**
     * These holders back the contentListener and loadListener properties through Kotlin
     * delegation.
     */
    private val contentListenerDelegate = PropertyHolder<AdContentBase?>(null)
    private val loadListenerDelegate = PropertyHolder<AgentListener?>(null)

    // -1 once the ad is loaded, otherwise the last load error code
    internal var errorCode = 0
    var isWaitForPayments = false
    var isShowWithoutNetwork = true
    final override var cpm = -1.0

    internal var contentListener by contentListenerDelegate
    internal var loadListener by loadListenerDelegate

    @AnyThread
    override fun isAdCached(): Boolean {
        return errorCode == -1 && statusCode == 0
    }

    @WorkerThread
    final override fun beginRequest() {
        super.beginRequest()
        requestAd()
    }

    @WorkerThread
    internal open fun initManager(manager: MediationManager, ecpm: Double, netInfo: NetworkInfo) {
        error = ""
        this.manager = manager
        this.networkInfo = netInfo
        // Any ecpm at or below -0.1, such as -1.0, keeps the current cpm, while 0.0 is accepted.
        if (ecpm > -0.1) cpm = ecpm
    }

    @WorkerThread
    fun initNetwork(net: String) {
        // A missing network gets a FailedInitialization, and an initialized one is reported at
        // once. Otherwise this agent is passed to the network's initialize.
        val instance = ServiceLocator.getNetworkService().findNetwork(net)
        if (instance == null) {
            onMediationInitialized(FailedInitialization(net, "Not found"))
            return
        }

        if (instance.isInitialized) {
            onMediationInitialized(instance)
        } else {
            log("Wait end of initialization $net")
            instance.initialize(this)
        }
    }

    @WorkerThread
    abstract fun requestAd()

    protected fun requestMainThread() {
        // Action 11 calls onRequestMainThread on the main thread. If it throws, the error becomes
        // a load failure with code 0 and delay 360000.
        BaseExecutor.runOnMain(ActionTask(11))
    }

    @MainThread
    abstract fun showAd(activity: Activity)

    fun findActivity(): Activity? {
        return (manager?.context as? Activity) ?: ServiceLocator.getContextService().getActivity()
    }

    fun getContext(): Context {
        return manager?.context ?: ServiceLocator.getContextService().getContext()
    }

    open fun showFailed(error: String) {
        onAdFailedToShow(Error(error))
    }

    @MainThread
    protected open fun onRequestMainThread() {}

    @WorkerThread
    override fun onMediationInitialized(wrapper: MediationNetwork) {
        // Any subclass that calls initNetwork must override this, since the default throws.
        throw NotImplementedError()
    }

    @WorkerThread
    final override fun onRequestSuccess() {
        log("Loaded [$lastResponseTime ms]")
        // errorCode must be -1 before isAdCached runs, or the check cannot pass. If the ad is
        // still not cached, for example a banner without a view, the failure path overwrites
        // errorCode with 1001.
        errorCode = -1
        super.onRequestSuccess()
        if (isAdCached()) {
            manager?.onAgentResponse(this)
            loadListener?.onAgentLoaded(this)
        } else {
            onRequestFailed("Loaded but not cached", 1001, -1)
        }
    }

    @WorkerThread
    final override fun onRequestFailed(message: String, errorCode: Int, delay: Int) {
        log("Failed to load: $message [$lastResponseTime ms]", true)
        this.errorCode = errorCode
        super.onRequestFailed(message, errorCode, delay)

        manager?.onAgentResponse(this)
        val listener = contentListener
        // Agents that are not banners, and banners without a content listener, enter the block.
        // There, a present listener gets onError and the method returns before loadListener is
        // told. Without a listener, AgentUtils.handleLoadFailure runs instead. A banner with a
        // listener skips both and only notifies loadListener.
        if (this !is BannerAgent || listener == null) {
            if (listener != null) {
                listener.onError(this, IllegalStateException(message))
                return
            }
            AgentUtils.handleLoadFailure(this)
        }
        loadListener?.onAgentFailed(this)
    }

    final override fun onRequestTimeout() {
        super.onRequestTimeout()
        log("Load timeout", true)
        manager?.onAgentResponse(this)
        loadListener?.onAgentFailed(this)
    }

    fun onAdFailedToLoad(errorCode: Int) {
        onAdFailedToLoad(null, errorCode, -1)
    }

    /**
     * A null message is replaced by AgentUtils.getErrorMessage(errorCode). Only delay 0 runs the
     * task through execute, and every other delay posts it, while the delay itself is still passed
     * on.
     */
    open fun onAdFailedToLoad(message: String?, errorCode: Int, delay: Int = -1) {
        val task = Runnable {
            onRequestFailed(message ?: AgentUtils.getErrorMessage(errorCode), errorCode, delay)
        }
        if (delay == 0) {
            BaseExecutor.execute(task)
        } else {
            BaseExecutor.post(task)
        }
    }

    fun logAnalytics(eventName: String, content: Bundle) {
        ServiceLocator.getAnalytics().logEvent(eventName, content)
    }

    fun log(message: String) {
        log(message, false)
    }

    fun log(message: String, force: Boolean) {
        val manager = manager ?: return
        // Output needs both a manager and debug mode, and force only changes the log level.
        if (!ServiceLocator.isDebugMode()) return

        val level = if (force) Log.VERBOSE else Log.DEBUG
        Log.println(
            level,
            "CAS.AI",
            "${manager.getLogTag()} [${networkInfo.getIdentifier()}] $message"
        )
    }

    fun warning(message: String) {
        // Unlike log, warnings ignore debug mode but still need a manager.
        val manager = manager ?: return
        Log.println(
            Log.WARN,
            "CAS.AI",
            "${manager.getLogTag()} [${networkInfo.getIdentifier()}] $message"
        )
    }

    open fun onNativeAdLoaded(ad: NativeAd2) {
        onAdLoaded()
    }

    open fun onAdLoaded() {
        BaseExecutor.post(ActionTask(0))
    }

    open fun onAdShownNotPaid() {
        isWaitForPayments = true
        contentListener?.onShown2(this)
    }

    fun onAdCompleted() {
        contentListener?.markCompleted()
    }

    open fun onAdShown() {
        contentListener?.onShown2(this)
    }

    fun onAdClicked() {
        contentListener?.onClick(this)
    }

    open fun onAdClosed() {
        // After a 200 ms delay, action 4 reports the close to the content listener as onLoaded.
        BaseExecutor.postDelayed(200, ActionTask(4))
    }

    fun onAdNotReadyToShow() {
        onAdFailedToShow(Error("Ad not ready"))
    }

    fun onAdFailedToShow(error: Throwable) {
        BaseExecutor.post(ActionTask(12, error))
    }

    fun onAdRevenuePaid() {
        contentListener?.reportPrice(this)
    }

    fun onAdRevenuePaid(valueMicros: Double, precisionType: Int) {
        // The check only logs and never changes the reported value. For example, valueMicros 0.5
        // gives 500, which logs when cpm is 600. Values at or below zero are reported as 0.0 with
        // precision 2.
        if (valueMicros * 1000.0 < cpm) {
            log("Revenue is changed")
        }

        if (valueMicros > 0.0) {
            contentListener?.onImpression(this, valueMicros, precisionType)
        } else {
            contentListener?.onImpression(this, 0.0, 2)
        }
    }

    @WorkerThread
    protected fun setFooterECPM() {
        cpm = -0.1
        priceAccuracy = 2
    }

    @MainThread
    protected open fun onDestroyMainThread(target: Any) {}

    @AnyThread
    protected fun destroyMainThread(target: Any?) {
        try {
            // A null target does nothing, and any Throwable from the main-thread call is only
            // logged as a warning.
            if (target != null) BaseExecutor.callOnMain(15L, ActionTask(22, target))
        } catch (e: Throwable) {
            warning(e.toString())
        }
    }

    @WorkerThread
    override fun disposeAd() {
        super.disposeAd()
        // Only the loaded marker -1 is reset to 0, so an earlier failure code survives disposal.
        if (errorCode == -1) {
            errorCode = 0
        }
        log("Disposed", true)
    }

    /**
     * run handles actions 0, 4, 11 and 12, catching and logging any exception with its action
     * code. call handles only action 22 and returns true when it destroyed a non-null payload.
     */
    private inner class ActionTask(private val action: Byte, private val payload: Any? = null) :
        Runnable, Callable<Any> {

        override fun call(): Any {
            val target = payload
            // 22: destroy the target on the main thread
            return if (action.toInt() == 22 && target != null) {
                onDestroyMainThread(target)
                true
            } else false
        }

        override fun run() {
            try {
                when (action.toInt()) {
                    // request success
                    0 -> onRequestSuccess()
                    // ad closed
                    4 -> {
                        contentListener?.onLoaded(this@MediationAgent)
                    }
                    // request on the main thread
                    11 -> try {
                        onRequestMainThread()
                    } catch (e: Throwable) {
                        onAdFailedToLoad(e.toString(), 0, 360000)
                    }
                    // show failed
                    12 -> {
                        // The payload is cast to Throwable, and when contentListener is null a
                        // warning is logged instead.
                        contentListener?.onError(this@MediationAgent, payload as Throwable)
                            ?: warning("Show failed skipped because Content Listener is Null")
                    }
                }
            } catch (e: Throwable) {
                warning("Action $action exception: $e")
            }
        }
    }
}

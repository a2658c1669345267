/*
 * Keeps a weakly held queue of banner views waiting for an ad of this loader's size from its
 * manager, and runs the mediation request only while such views wait. enqueue adds a view and
 * starts a request. onReady gives the loaded agent, or a last-page fallback, to the newest valid
 * view and requests again if more wait. notifyError passes the error to matching views. The queue
 * is unsynchronized, so calls belong on the worker thread.
 */
package com.velvovik.internal.mediation

import android.util.Log
import androidx.annotation.WorkerThread
import com.velvovik.internal.ConsentData
import com.velvovik.internal.bidding.BiddingLogger
import com.velvovik.internal.content.BannerContentController
import com.velvovik.internal.impl.BannerInternal
import com.velvovik.internal.lastpagead.LastPageAgent
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationAgent
import ads.AdError
import ads.core.AdSize
import ads.core.AdType
import java.lang.ref.WeakReference

@WorkerThread
internal class BannerLoader(
    type: AdType, data: ConsentData, floors: FloatArray, adSize: AdSize?
) : MediationRequest(type, data, floors, adSize) {

    override val logName: String
        get() = "Banner$adSize"

    private val loadQueue = ArrayList<WeakReference<BannerInternal>>()

    // Compacts the queue in place, keeping only live views accepted by [keep] in their order.
    private inline fun cleanUpToRemove(keep: (BannerInternal) -> Boolean) {
        val size = loadQueue.size
        var writeIndex = 0
        for (readIndex in 0 until size) {
            val reference = loadQueue[readIndex]
            val view = reference.get()
            if (view != null && keep(view)) {
                if (writeIndex != readIndex) loadQueue[writeIndex] = reference
                writeIndex++
            }
        }
        if (writeIndex < loadQueue.size) {
            for (index in loadQueue.lastIndex downTo writeIndex) {
                loadQueue.removeAt(index)
            }
        }
    }

    override fun request() {
        // Views now under another manager, or already collected, are dropped. With none left no
        // network request is made, and retry follows the same rule.
        cleanUpToRemove {
            it.manager == manager
        }
        if (loadQueue.isNotEmpty()) super.request()
    }

    override fun retry() = request()

    override fun copyFor(data: ConsentData, floors: FloatArray): MediationRequest {
        return cloneFor(data, floors)
    }

    fun cloneFor(data: ConsentData, floors: FloatArray): BannerLoader {
        val clone = BannerLoader(type, data, floors, adSize)
        clone.setManager(manager)
        // Views move oldest first, so the clone keeps their order. Each clone.enqueue starts a
        // clone request, and this loader is reset once emptied.
        while (true) {
            val view = loadQueue.removeFirstOrNull() ?: break
            view.get()?.let {
                clone.enqueue(it, null)
            }
        }
        reset()
        return clone
    }

    override fun notifyError(code: Int, newState: Byte) {
        super.notifyError(code, newState)

        val error = AdError(code)
        // Each matching view gets the error and stays queued only while it reports pending. Views
        // of another size or manager are dropped without it.
        cleanUpToRemove {
            if (it.manager == manager && it.size == adSize) {
                it.onError(error)
                it.isPending()
            } else {
                false
            }
        }
    }

    override fun onReady() {
        super.onReady()
        var container: BannerInternal?
        do {
            if (loadQueue.isEmpty()) {
                if (ServiceLocator.isLogEnabled()) {
                    BiddingLogger.log(
                        logName, ": Ad Loaded but the Ad Container is not found",
                        Log.DEBUG, "CAS.AI"
                    )
                }
                return
            }
            // Views are taken from the end, so the most recently queued view gets the ad. Cleared
            // references and views whose size or manager changed are discarded until a valid one
            // turns up.
            container = loadQueue.removeAt(loadQueue.lastIndex).get()
            if (container != null && (container.size != adSize || container.manager != manager)) {
                Log.println(
                    Log.WARN, "CAS.AI", "$logName: Invalid view removed " +
                            "from queue with size ${container.size} " +
                            "and manager ${container.manager?.networkName}"
                )
                container = null
            }
        } while (container == null)

        var finalAgent: MediationAgent? =
            takeBestCandidate()
        if (finalAgent == null) {
            val lastPageUnit = manager?.lastPage
            if (lastPageUnit == null) {
                Log.println(
                    Log.WARN,
                    "CAS.AI",
                    "$logName: Ad Loaded but the agent not found"
                )
                enqueue(container, null)
                return
            }
            // The view's context is preferred over the loader's. With neither, the method returns
            // and the view is no longer queued.
            val context = container.context ?: context ?: return
            finalAgent =
                LastPageAgent(
                    context,
                    lastPageUnit,
                    waterfallManager,
                    NetworkUnitInfo(
                        "LastPage",
                        if (ServiceLocator.getNetwork().isConnected()) "WithNet" else "NoNet",
                        "",
                        12
                    )
                )
        }

        try {
            container.load(finalAgent, this)
        } catch (e: Throwable) {
            catchInternalException(finalAgent, e)
            // On a failed load the view is queued again, which requests a new ad for it.
            enqueue(container, null)
            return
        }
        // Remaining views trigger another request at once, one ad per view.
        if (loadQueue.isNotEmpty()) {
            resetState()
            request()
        }
    }

    @WorkerThread
    fun enqueue(container: BannerInternal, contentController: BannerContentController?) {
        // Cleanup also removes an earlier entry for this same view, so queueing it again moves it
        // to the end and never duplicates it.
        cleanUpToRemove {
            it.manager == manager && it != container
        }
        if (container.size != adSize) {
            BiddingLogger.log(
                logName,
                ": Try load not match ad size",
                Log.WARN,
                "CAS.AI"
            )
            return
        }
        val manager = manager
        if (manager == null || container.manager != manager) {
            BiddingLogger.log(
                logName,
                ": Try load not match mediation manager",
                Log.WARN,
                "CAS.AI"
            )
            return
        }
        contentController?.callbackRefresh()
        loadQueue.add(WeakReference(container))

        // The view stays queued even though it receives this error.
        if (!manager.supportsAdType(AdType.Banner)) {
            container.onError(AdError(1002))
            return
        }

        val context = container.context
        if (context != null) setContext(context)

        resetState()
        request()
    }
}

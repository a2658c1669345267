/*
 * Binds one banner agent to a container view and drives its refresh timer. attachContainer adds
 * the agent's view, counts the show on the first attach, and schedules run on the main executor.
 * Each run call counts a tick and asks the container for the next ad once refreshInterval ticks
 * have passed. hideAds and cancel stop the loop, and detachContainer also drops the container and
 * destroys the agent. The controller registers itself as the agent's listeners and as its own
 * event listener, so content events reach the container's adListener.
 */
package com.velvovik.internal.content

import android.os.Handler
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.AgentUtils
import com.velvovik.internal.ErrorLogger
import com.velvovik.internal.PropertyHolder
import com.velvovik.internal.bidding.BiddingLogger
import com.velvovik.internal.impl.BannerInternal
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.MediationRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.BannerAgent
import com.velvovik.mediation.MediationAgent
import com.velvovik.sdk.base.BaseExecutor
import com.velvovik.sdk.base.Cancellable
import com.velvovik.sdk.nativead.NativeAdView
import ads.core.Ad
import ads.core.AdType
import ads.core.ExtendedAdEventListener
import ads.view.BannerView
import java.util.concurrent.atomic.AtomicBoolean

class BannerContentController(
    private val agent: BannerAgent,
    controller: MediationRequest
) : AdContentBase(controller, null), ExtendedAdEventListener, Cancellable, AgentListener {

    private val containerRef = PropertyHolder<BannerInternal?>(null)
    /**
     * Backed by containerRef. Callers copy it to a local first because detachContainer can set it
     * to null.
     */
    var container by containerRef

    /**
     * Counts refresh ticks and is never reset here, so once it reaches refreshInterval every later
     * tick passes the interval check.
     */
    @Volatile
    private var refreshCount = 0
    /**
     * True while the refresh loop is scheduled. getAndSet lets only one caller start or stop the
     * loop per change.
     */
    private val refreshActive = AtomicBoolean(false)
    private var refreshHandler: Handler? = null

    init {
        agent.setContentListener(this)
        agent.setLoadListener(this)
        // Routing the base class's events to this object lets onAdReady and onClicked forward them
        // to the container.
        listener = this
    }

    @WorkerThread
    fun reportImpression() {
        try {
            agent.impressionComplete()
        } catch (e: Throwable) {
            agent.warning("Impression complete: $e")
        }
    }

    override fun onAdReady(ad: Ad) {
        val container = container
        container?.adListener?.onAdViewPresented(container as BannerView, ad)
    }

    override fun cancel() {
        // Only the call that flips the flag logs the cancel and removes pending ticks from the
        // handler given to setRefreshHandler.
        if (refreshActive.getAndSet(false)) {
            agent.log("Refresh loop canceled", true)
            refreshHandler?.removeCallbacks(this)
            refreshHandler = null
        }
    }

    override fun onRefreshInterval(agent: MediationAgent) {
        // Callbacks for any other agent are ignored.
        if (this.agent != agent) return

        agent.log("The ad refresh interval has been reset", true)
        try {
            container?.restartRefresh(agent, controller)
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "Banner refresh: ", "CAS.AI", e)
        }
    }

    override fun setRefreshHandler(handler: Handler?) {
        refreshHandler = handler
    }

    @WorkerThread
    override fun run() {
        val container = container
        // With no container the agent is torn down and the loop flag is cleared, so this tick ends
        // the loop.
        if (container == null) {
            agent.log("Ad banner container lost")
            agent.setLoadListener(null)
            agent.setContentListener(null)
            AgentUtils.destroy(agent)
            refreshActive.set(false)
            return
        }
        // While paused, the tick is skipped without being counted.
        if (ServiceLocator.isPaused()) return

        val manager = container.manager
        if (manager != null && !manager.supportsAdType(AdType.Banner)) {
            agent.log("Refresh ad job canceled: Banner manager is disabled")
            container.onAdLoadFailed(1002, true)
            refreshActive.set(false)
            return
        }

        if (agent.refreshPaused.get()) return

        // Size 2 banners reload from hideAds instead. Here an ad loads only if it is refreshable,
        // the container is not already loaded, and refreshInterval is between 1 and the tick
        // count. For example, an interval of 3 loads on the third tick, and an interval of 0 never
        // loads.
        refreshCount++
        if (agent.sizeId != 2
            && agent.refreshable
            && !container.inLoadedState
            && container.refreshInterval in 1..refreshCount
        ) {
            container.loadNextAd()
        }
    }

    @MainThread
    fun attachContainer(container: BannerInternal) {
        try {
            val adView = agent.view ?: throw NullPointerException("Ad View is Null")

            // Reattaching to the same container only restarts the loop, with the first tick after
            // 1000 ms.
            if (adView.parent == container) {
                if (!refreshActive.getAndSet(true)) {
                    agent.log("Refresh loop resumed", true)
                    BaseExecutor.MainExecutor.schedule(1000, this)
                }
                return
            }

            // The view leaves any previous parent and the container is emptied, so the container
            // holds only this ad.
            AgentUtils.removeFromParent(adView)
            try {
                container.removeAllViews()
            } catch (e: Throwable) {
                agent.warning("Remove all child: $e")
            }

            if (adView is NativeAdView) {
                // A native ad waiting in pendingAd is applied now that the view is attached.
                adView.pendingAd?.get()?.let {
                    adView.nativeAd = it
                    adView.pendingAd = null
                }
            }
            adView.visibility = View.VISIBLE
            container.addView(adView)

            // Only the first attach creates the agent, counts the show and logs TryShow; later
            // attaches just resume it.
            if (isShown()) {
                agent.resume()
                agent.log("Shown ads")
            } else {
                agent.create()
                agent.resume()
                onAgentShown(agent)
                trackEvent("TryShow", agent)
            }

            if (!refreshActive.getAndSet(true)) {
                agent.log("Refresh loop resumed", true)
                BaseExecutor.MainExecutor.schedule(1000, this)
            }
        } catch (e: IllegalStateException) {
            agent.onAdFailedToLoad(e.message, 1001, 1000)
        } catch (e: Throwable) {
            BaseExecutor.MainExecutor.post {
                controller.onAgentFailed(agent, e)
                onAgentEnded(agent)
            }
        }
    }

    @MainThread
    fun hideAds(container: BannerInternal) {
        cancel()
        val adView = agent.view
        if (adView != null && adView.visibility != View.GONE) {
            try {
                agent.log("Hidden ads", true)
                agent.pause()
            } catch (e: Throwable) {
                agent.warning("Exception on pause: $e")
            }
            adView.visibility = View.GONE
        }

        try {
            container.removeAllViewsInLayout()
        } catch (e: Throwable) {
            agent.warning("Remove all child: $e")
        }
        // Size 2 banners load their next ad when hidden, under the same interval rule that run
        // uses.
        if (agent.sizeId == 2
            && agent.refreshable
            && !container.inLoadedState
            && container.refreshInterval in 1..refreshCount
        ) {
            if (ServiceLocator.isVerbose()) {
                BiddingLogger.log(
                    "BannerView" + container.size.toString(),
                    ": Try load new ad on hidden",
                    2,
                    "CAS.AI"
                )
            }
            container.loadNextAd()
        }
    }

    @MainThread
    fun detachContainer(container: BannerInternal) {
        hideAds(container)
        this.container = null

        // Listeners are cleared and the agent destroyed in a later main-thread task, after hideAds
        // has paused it.
        BaseExecutor.MainExecutor.post {
            agent.setLoadListener(null)
            agent.setContentListener(null)
            AgentUtils.destroy(agent)
        }
    }

    override fun onAgentEnded(agent: MediationAgent) {
        if (this.agent != agent) return

        agent.log("The ad has ended, the next ad is loading")
        agent.setLoadListener(null)
        // The load listener is removed before the container is notified with code 1001.
        container?.onAdLoadFailed(1001, true)
    }

    override fun isActive(): Boolean = refreshActive.get()

    override fun onClicked() {
        val container = container
        container?.adListener?.onAdViewClicked(container as BannerView)
    }
}

/*
 * Gives banner agents a target AdSize, read from the manager in initManager and kept in step with
 * a small index sizeId, and turns either into pixel ViewGroup layout params. Subclasses supply the
 * banner through getView, and the ad only counts as cached when the base state is loaded and that
 * view exists. Show failures are sent back through the load-failure path. On destroy, the view is
 * detached from its parent on the main thread. The refreshPaused flag is only ever set through
 * setRefreshTimerPause.
 */
package com.velvovik.mediation

import ads.core.AdSize
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.velvovik.internal.mediation.MediationManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class BannerAgent(placementId: String, refreshable: Boolean) :
    MediationAgent(placementId) {

    constructor(placementId: String) : this(placementId, true)

    var refreshable: Boolean = refreshable
    internal var refreshPaused = AtomicBoolean(false)

    /**
     * Target ad size provided from Manager.
     */
    var size = AdSize.BANNER
        set(value) {
            field = value
            // Maps the largest fitting standard size to an index, for example a size whose largest
            // fit is LEADERBOARD gives 1. Any other result gives -1, which makes
            // createLayoutParams fall back to size itself.
            sizeId = when (value.findLargestFit()) {
                AdSize.BANNER -> 0
                AdSize.LEADERBOARD -> 1
                AdSize.MEDIUM_RECTANGLE -> 2
                else -> -1
            }
        }
    /**
     * The initializer does not run the size setter, so this stays -1 until size is assigned. Until
     * then createLayoutParams uses the default BANNER through its else branch.
     */
    var sizeId = -1

    @WorkerThread
    final override fun initManager(manager: MediationManager, ecpm: Double, netInfo: NetworkInfo) {
        super.initManager(manager, ecpm, netInfo)
        // A null banner size from the manager leaves the current size untouched. Assigning a value
        // also recomputes sizeId.
        manager.getBannerSize()?.let { size = it }
    }

    fun createLayoutParams(): ViewGroup.LayoutParams {
        val context = getContext()
        val adSize = when (sizeId) {
            0 -> AdSize.BANNER
            1 -> AdSize.LEADERBOARD
            2 -> AdSize.MEDIUM_RECTANGLE
            else -> size
        }
        return ViewGroup.LayoutParams(
            adSize.getWidthInPixels(context),
            adSize.getHeightInPixels(context)
        )
    }

    fun createWrapContentParams(): ViewGroup.LayoutParams {
        return createLayoutParams()
    }

    fun createAdaptiveLayout(): ViewGroup.LayoutParams {
        val context = getContext()
        val adSize = size
        return ViewGroup.LayoutParams(
            adSize.getWidthInPixels(context),
            if (adSize.getHeight() > 250) AdSize.MEDIUM_RECTANGLE.getHeightInPixels(context)
            else adSize.getHeightInPixels(context)
        )
    }

    abstract fun getView(): View?

    @WorkerThread
    override fun isAdCached(): Boolean {
        return super.isAdCached() && getView() != null
    }

    @MainThread
    open fun create() {
    }

    @MainThread
    open fun pause() {
    }

    @MainThread
    open fun resume() {
    }

    override fun showAd(activity: Activity) {
    }

    @WorkerThread
    open fun impressionComplete() {
    }

    final override fun showFailed(error: String) {
        // The default delay of -1 means the failure is posted, not executed. It then reaches
        // onRequestFailed as a load failure with code 0.
        onAdFailedToLoad(error, 0)
    }

    override fun onDestroyMainThread(target: Any) {
        // Nothing happens when target is not a View or has no ViewGroup parent. The removed view
        // is getView(), not target itself.
        if (target is View) {
            ((target.parent as? ViewGroup) ?: return).removeView(getView())
            log("View removed from parent on Destroy")
        }
    }

    override fun onAdClosed() {
    }

    override fun onAdShown() {
    }

    fun setRefreshTimerPause(pause: Boolean) {
        refreshPaused.set(pause)
    }

}

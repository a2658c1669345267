/*
 * One-shot timeout for a weakly held MediationAdAgent. startRequest begins the agent's request and
 * schedules this task, and run calls onRequestTimeout on the agent if it is still alive. cancel
 * clears the agent and removes the task from whichever handler setHandler supplied.
 */
package com.velvovik.internal.mediation

import android.os.Handler
import com.velvovik.internal.getTimeout
import com.velvovik.mediation.MediationAdAgent
import com.velvovik.sdk.base.BaseExecutor
import com.velvovik.sdk.base.Cancellable
import config.AdsSettings
import java.lang.ref.WeakReference

open class RequestTimeoutTask : Cancellable {

    private var unit: WeakReference<MediationAdAgent>? = null
    private var handler: Handler? = null

    final override fun cancel() {
        unit = null
        handler?.removeCallbacks(this)
        handler = null
    }

    final override fun isActive(): Boolean = unit?.get() != null

    fun startRequest(unit: MediationAdAgent) {
        cancel()
        this.unit = WeakReference(unit)
        unit.beginRequest()
        // If beginRequest led to cancel, unit is null and no timeout is scheduled.
        if (this.unit != null)
            BaseExecutor.schedule(AdsSettings.current.getTimeout() / 5, this)
    }

    fun isTrackingUnit(unit: MediationAdAgent): Boolean {
        return this.unit?.get().let { it == null || it == unit }
    }

    final override fun run() {
        handler = null
        unit?.get()?.onRequestTimeout()
        unit = null
    }

    final override fun setHandler(handler: Handler?) {
        this.handler = handler
    }
}

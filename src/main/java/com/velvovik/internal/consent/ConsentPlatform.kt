package com.velvovik.internal.consent

import android.app.Activity
import android.util.Log
import androidx.annotation.MainThread
import ads.core.AdRequestOptions
import com.velvovik.internal.content.AdContentHolder
import com.velvovik.internal.services.ServiceLocator

internal abstract class ConsentPlatform : Runnable {
    // The platform does not keep a dismiss listener
    var listener: AdRequestOptions.ProgressListener?
        get() = null
        set(value) {}
    /**
     * hasExplicitActivity is true when the Activity was passed in explicitly. That disables waiting,
     * retries and the ad-on-screen check.
     */
    var activity: Activity? = null
    var policyUrl: String? = null
    var isRequired = false
    var hasExplicitActivity = false

    abstract val autoPresentStatus: Int

    @MainThread
    open fun reportResult(status: Int) {
        ServiceLocator.consentFlow().onPlatformResult(this, status)
    }

    @MainThread
    fun attachActivity(activity: Activity) {
        // Prevent multiple calls to present
        if (hasExplicitActivity || activity == this.activity) return
        this.activity = activity
        run()
    }

    @MainThread
    abstract fun present(activity: Activity)

    @MainThread
    fun onActivityClosed(activity: Activity) {
        if (activity == this.activity) {
            // This ends the flow only when hasExplicitActivity is set. Otherwise onPlatformResult ignores
            // 14 and the platform moves on.
            reportResult(14)
            val currentActivity = ServiceLocator.contextService().currentActivity()
            // Present on another Activity only if it is different and the flow did not end, as it
            // does for an explicit Activity
            if (!hasExplicitActivity && currentActivity != null && activity != currentActivity) {
                this.activity = currentActivity
                run()
            }
        }
    }

    @MainThread
    override fun run() {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            // With an explicit Activity there is nothing to wait for, so this fails with 12.
            if (hasExplicitActivity) {
                reportResult(12)
            } else {
                if (ServiceLocator.isDebug()) {
                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Waiting for the Activity")
                }
            }
            return
        }

        // Does not cover an ad or the ads Activity. attachActivity calls run again later.
        if (!hasExplicitActivity && (AdContentHolder.currentAd() != null || activity.javaClass.name == "com.google.android.gms.ads.AdActivity")) {
            return
        }

        if (ServiceLocator.isDebug()) {
            Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Present on: " + activity.javaClass.name)
        }
        present(activity)
    }
}

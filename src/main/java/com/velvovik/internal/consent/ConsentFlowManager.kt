/*
 * Runs the consent flow with at most one active ConsentPlatform at a time. applyBuilder adjusts or
 * cancels the pending automatic flow, onConsentData consumes it and posts showFlow, and showFlow
 * picks the UMP platform or GdprConsentDialog and starts it. onPlatformResult either retries or
 * ends the flow through finishFlow. Ending clears platform and isPresenting, then handleResult
 * maps the status through settings, reports it to the listener on the main executor and releases
 * the flow lock. Nothing restores pendingFlow once applyBuilder, onConsentData or showFlow sets it
 * to null, so the automatic flow can start at most once.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import ads.core.AdRequestOptions
import com.velvovik.internal.ConsentData
import com.velvovik.internal.ConsentFeature
import com.velvovik.internal.impl.ManagerBuilder
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.base.BaseExecutor
import com.google.android.ump.UserMessagingPlatform

internal class ConsentFlowManager : ConsentFeature {
    var platform: ConsentPlatform? = null
        private set

    private var isPresenting = false
    /**
     * Non-null at start, so an automatic flow is expected by default. Null means it was disabled
     * or already used, and applyBuilder and onConsentData then return early.
     */
    private var pendingFlow: AdRequestOptions? = AdRequestOptions()
    /**
     * Overwritten by each ConsentData. A value of 0 makes showFlow report 4 or 5 without any UI. A
     * value of 2 selects UMP whenever the UMP classes load.
     */
    private var gdprStatus = 1

    fun isPresenting(): Boolean = isPresenting

    /**
     * Status names are logged only when ServiceLocator.isDebug is true. The listener runs later on
     * the main executor through notifyDismissListenerSafely, so a listener that throws is logged,
     * not propagated. With a null listener only the log happens.
     */
    private fun reportStatus(status: Int, listener: AdRequestOptions.ProgressListener?) {
        if (ServiceLocator.isDebug()) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                "Consent Flow: Status: " + when (status) {
                    3 -> "obtained"
                    4 -> "not required"
                    5 -> "unavailable"
                    12 -> "failed without UI Context"
                    13 -> "failed due to another dialog already shown"
                    else -> "failed internal"
                }
            )
        }

        if (listener == null) return
        BaseExecutor.getMain().post { notifyDismissListenerSafely(listener, status, this) }
    }

    /**
     * platform is cleared at once, so a following showFlow can start a new platform. The result
     * itself is delivered later through postFinal.
     */
    private fun finishFlow(status: Int, listener: AdRequestOptions.ProgressListener?) {
        platform = null
        isPresenting = false
        BaseExecutor.getMain().postFinal { handleResult(status, this, listener) }
    }

    @MainThread
    fun onPlatformResult(platform: ConsentPlatform, status: Int) {
        // Results from a platform that is no longer current are dropped, for example one that has
        // already finished.
        if (this.platform != platform) return

        // A platform with no explicit Activity (hasExplicitActivity false) survives 14 and waits for
        // another Activity.
        if (!platform.hasExplicitActivity) {
            if (status == 14) return
            // Status 12 with a remembered Activity does not end the flow. Instead it schedules
            // another present in 500 ms, and retryPresent checks that nothing changed in between.
            if (status == 12) {
                val activity = platform.activity
                if (activity != null) {
                    // Try to present again on the same Activity a bit later
                    BaseExecutor.getMain().postDelayed(
                        500
                    ) { retryPresent(this, platform, activity) }
                    return
                }
            }
        }

        val listener = platform.listener
        finishFlow(status, listener)
        platform.activity = null
        platform.listener = null
    }

    /**
     * Does nothing once the pending flow is gone or the builder has no flow. A disabled builder
     * flow cancels the automatic flow; otherwise its Activity and URL are copied onto the pending
     * options.
     */
    fun applyBuilder(builder: ManagerBuilder) {
        val options = pendingFlow ?: return
        val flow = builder.flow ?: return
        if (!flow.isEnabled) {
            if (ServiceLocator.isDebug()) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Auto present disabled")
            }
            pendingFlow = null
            return
        }

        val activity = flow.activity
        if (activity != null) options.withActivity(activity)
        val url = flow.url
        if (url != null) options.withUrl(url)
    }

    @WorkerThread
    fun onConsentData(consentData: ConsentData) {
        // Stored even when no automatic flow is pending, so later manual showFlow calls still use
        // it.
        gdprStatus = consentData.gdprStatus

        val options = pendingFlow ?: return
        pendingFlow = null
        if (!options.isEnabled) return

        if (gdprStatus == 0) {
            reportStatus(
                if (ServiceLocator.settings().hasConsentRestriction())
                    5
                else 4, null
            )
        } else {
            if (ServiceLocator.isDebug()) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Presented automatically")
            }
            isPresenting = true
            // isPresenting is set here on the worker thread, before showFlow runs on the main
            // thread, so callers see a flow in progress during that gap.
            BaseExecutor.getMain().post { resumeFlow(this, options) }
        }
    }

    fun showFlow(flow: AdRequestOptions, required: Boolean) {
        // A manual call cancels any pending automatic flow.
        pendingFlow = null
        val currentPlatform = platform

        if (currentPlatform != null) {
            // Another platform is still active. Report 13 to the log only and leave the active one
            // running.
            reportStatus(13, null)
            return
        }

        if (gdprStatus == 0) {
            // finishFlow(5) makes handleResult report the mapped status and release the flow lock.
            // The following reportStatus call only logs 4 or 5, because its listener is null.
            finishFlow(5, null)
            reportStatus(
                if (ServiceLocator.settings().hasConsentRestriction())
                    5
                else 4, null
            )
            return
        }

        // An explicit Activity is remembered and marks the platform explicit, which turns off
        // waiting and retries. Otherwise the current Activity is used, and it may be null.
        var activity = flow.activity
        val activityProvided: Boolean
        if (activity == null) {
            activity = ServiceLocator.contextService().currentActivity()
            activityProvided = false
        } else {
            ServiceLocator.rememberActivity(activity)
            activityProvided = true
        }

        // The application context comes from the Activity if there is one, else from the context
        // service. If neither exists, the flow ends with 12.
        val context = activity?.let {
            it.applicationContext
        } ?: ServiceLocator.contextService().appContext()

        if (context == null) {
            finishFlow(12, null)
            reportStatus(12, null)
            return
        }

        isPresenting = true

        // The UMP library may be missing from the app
        val umpClass = try {
            UserMessagingPlatform::class.java
        } catch (t: Throwable) {
            null
        }

        // UMP is used only when its classes load and either gdprStatus is 2 or IAB vendor consents
        // are stored. If createPlatform throws, GdprConsentDialog is used instead.
        var consentPlatform = if (umpClass != null && (gdprStatus == 2 ||
                    IabConsentStore.hasVendorConsents()
                        )
        ) {
            if (ServiceLocator.isDebug()) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Google User Messaging platform")
            }
            try {
                createPlatform(context)
            } catch (ignored: Exception) {
                null
            }
        } else null

        if (consentPlatform == null) {
            if (ServiceLocator.isDebug()) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Simple GDPR platform")
            }
            consentPlatform = GdprConsentDialog()
        }
        consentPlatform.isRequired = required
        consentPlatform.listener = null
        consentPlatform.policyUrl = flow.url
        consentPlatform.activity = activity
        consentPlatform.hasExplicitActivity = activityProvided
        platform = consentPlatform
        // A result of 0 means the platform needs UI, so its run() is posted to the main thread.
        // Any other value ends the flow at once through reportResult; for example, a UMP platform
        // that is not required and has UMP status 1 reports 4.
        val result = consentPlatform.autoPresentStatus
        if (result == 0) {
            BaseExecutor.getMain().post(consentPlatform)
        } else {
            consentPlatform.reportResult(result)
        }
    }

    override val name2: String
        get() = "Consent Flow"

    companion object {

        @JvmStatic
        private fun resumeFlow(manager: ConsentFlowManager, flow: AdRequestOptions) {
            manager.showFlow(flow, false)
        }

        @JvmStatic
        private fun retryPresent(
            manager: ConsentFlowManager,
            platform: ConsentPlatform, activity: Activity
        ) {
            // Skips the retry if the flow ended or the platform moved to another Activity during
            // the delay.
            if (manager.platform == platform && activity == platform.activity) {
                platform.present(activity)
            }
        }

        @JvmStatic
        private fun handleResult(
            status: Int,
            manager: ConsentFlowManager,
            listener: AdRequestOptions.ProgressListener?
        ) {
            // The raw platform status is mapped through settings, and the listener and the log see
            // only the mapped value.
            val resultState = ServiceLocator.settings().mapStatus(status)

            manager.isPresenting = false
            manager.reportStatus(resultState, listener)
            ServiceLocator.releaseFlowLock()
        }

        @JvmStatic
        private fun notifyDismissListenerSafely(
            listener: AdRequestOptions.ProgressListener,
            status: Int,
            manager: ConsentFlowManager
        ) {
            try {
                listener.onProgress(status)
            } catch (t: Throwable) {
                Log.e(
                    "CAS.AI",
                    "Consent Flow on dismiss listener error: " + t.javaClass.name, t
                )
            }
        }

    }
}

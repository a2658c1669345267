/*
 * Runs the Google User Messaging Platform consent flow for ConsentFlowManager. present shows a
 * cached form or requests a consent-info update. On success, the UMP status decides whether to end
 * with 4, end with 3, load a form, or end with 5. A loaded form is cached and shown on the
 * platform's Activity. After a failure, the same step is retried when no Activity was given
 * explicitly and the error code is 2 or 4; otherwise the flow ends with 10. Every outcome goes to
 * onPlatformResult, which ignores it once this platform is no longer current.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velvovik.internal.services.ServiceLocator
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import sdk.TestDeviceRegistry

internal class UmpConsentPlatform(context: Context) : ConsentPlatform(),
    UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener,
    ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener,
    ConsentForm.OnConsentFormDismissedListener {

    private val consentInfo: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    /**
     * Keeps a loaded form so a later present can show it without reloading. It is cleared just
     * before show, so after a dismissal the form must be loaded again.
     */
    private var pendingForm: ConsentForm? = null

    /**
     * showFlow checks this before any UI. If the flow is not required, UMP status 3 gives 3 and
     * status 1 gives 4, ending at once. A required flow always gets 0 and is presented.
     */
    override val autoPresentStatus: Int
        get() {
            val status = consentInfo.getConsentStatus()
            return when {
                !isRequired && status == 3 -> 3
                !isRequired && status == 1 -> 4
                else -> 0
            }
        }

    private fun showForm(form: ConsentForm, activity: Activity?) {
        when {
            activity == null -> {
                if (ServiceLocator.isDebug()) {
                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Required Activity context to shown")
                }
                ServiceLocator.consentFlow()
                    .onPlatformResult(this, 12)
            }
            activity.window == null -> {
                if (ServiceLocator.isDebug()) {
                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Cannot be shown on Activity with null windows")
                }
                ServiceLocator.consentFlow()
                    .onPlatformResult(this, 12)
            }
            // A destroyed Activity reports 14. A platform without an explicit Activity outlives
            // that status and waits for another Activity.
            activity.isDestroyed -> {
                ServiceLocator.consentFlow()
                    .onPlatformResult(this, 14)
            }
            else -> {
                pendingForm = null
                form.show(activity, this)
            }
        }
    }

    private fun shouldRetry(error: FormError): Boolean {
        val message = error.message
        Log.println(Log.ERROR, "CAS.AI", "Consent Flow: $message")

        // Error codes 2 and 4 may be retried when no Activity was given explicitly
        if (!hasExplicitActivity && (error.errorCode == 2 || error.errorCode == 4)) {
            return true
        }
        ServiceLocator.consentFlow()
            .onPlatformResult(this, 10)
        return false
    }

    private fun requestConsentInfo(activity: Activity) {
        val parameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(ServiceLocator.settings().gdprMode() == 1)
            .setConsentDebugSettings(TestDeviceRegistry.devices.ids().let {
                // Debug settings are built only in test mode or when test device ids are
                // registered; otherwise none are passed.
                if (ServiceLocator.isTestMode() || it.isNotEmpty()) {
                    ConsentDebugSettings.Builder(activity)
                        .setDebugGeography(1)
                        .d(ServiceLocator.isTestMode())
                        .apply {
                            for (id in it) {
                                addTestDeviceHashedId(id)
                            }
                        }
                        .build()
                } else null
            })
            .build()
        consentInfo.requestConsentInfoUpdate(activity, parameters, this, this)
    }

    override fun onConsentFormDismissed(error: FormError?) {
        // A dismissal whose error says the Activity was destroyed reports no result, so the flow
        // stays open.
        if (error != null && error.message == "Activity is destroyed.") {
            return
        }
        error?.let {
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Dismissed with error: ${it.message}")
        }
        // When UMP reports status 3, isRequired is cleared and the flow ends with 3. Any other
        // status reruns onConsentInfoUpdateSuccess, which may load and show the form again.
        if (consentInfo.getConsentStatus() == 3) {
            isRequired = false
            ServiceLocator.consentFlow()
                .onPlatformResult(this, 3)
        } else {
            onConsentInfoUpdateSuccess()
        }
    }

    override fun present(activity: Activity) {
        val form = pendingForm
        if (form != null) {
            showForm(form, activity)
        } else {
            requestConsentInfo(activity)
        }
    }

    override fun onConsentFormLoadFailure(error: FormError) {
        // A retryable load failure reruns the status check, which loads the form again.
        if (shouldRetry(error)) {
            onConsentInfoUpdateSuccess()
        }
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        pendingForm = consentForm
        showForm(consentForm, activity)
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        if (shouldRetry(formError)) {
            // If no Activity is left, the retry is dropped and no result is reported.
            val activity = activity ?: return
            requestConsentInfo(activity)
        }
    }

    override fun onConsentInfoUpdateSuccess() {
        val consentStatus = consentInfo.getConsentStatus()
        when {
            consentStatus == 1 -> ServiceLocator.consentFlow()
                .onPlatformResult(this, 4)
            consentInfo.isConsentFormAvailable -> {
                // A required flow loads and shows the form even when UMP status is 3. Otherwise
                // that status ends with 3.
                if (!isRequired && (consentStatus == 3)) {
                    ServiceLocator.consentFlow()
                        .onPlatformResult(this, 3)
                } else {
                    // The form is loaded with the context service's context. Showing it later uses
                    // the platform's Activity through onConsentFormLoadSuccess.
                    UserMessagingPlatform.loadConsentForm(
                        ServiceLocator.contextService().getContext(), this, this
                    )
                }
            }
            else -> ServiceLocator.consentFlow()
                .onPlatformResult(this, 5)
        }
    }
}

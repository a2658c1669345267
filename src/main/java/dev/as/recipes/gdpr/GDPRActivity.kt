/*
 * Decides at startup whether to ask for ad consent. onCreate calls requestInfo, which reads the
 * advertising ID info on an IO thread and, back on the main thread, either loads the consent form
 * or continues to SplashActivity with false. The form's listener shows the form once it has
 * loaded, and on close or error it calls showResultGDPR. showResultGDPR sets the analytics state
 * and then also continues to SplashActivity. The form, the listener and the subscription live in
 * fields that onDestroy releases, and the companion reads and writes a boolean under RESULT_GDPR
 * in the "recipes" preferences.
 */
package dev.`as`.recipes.gdpr

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics

import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R
import dev.`as`.recipes.SplashActivity

import java.net.MalformedURLException
import java.net.URL

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.schedulers.Schedulers

class GDPRActivity : AppCompatActivity() {
    private var form: ConsentForm? = null
    private var isRevoke = false
    /**
     * Holds the advertising-info subscription so that onDestroy can dispose it, and the result
     * callback then no longer runs after the activity is gone.
     */
    private val compositeDisposable = CompositeDisposable()
    private var listener: ConsentFormListener? = null

    private fun requestInfo() {
        compositeDisposable.add(
                Single
                        .fromCallable {
                            var info: AdvertisingIdClient.Info? = null
                            try {
                                // Any failure here leaves info null, which the subscriber treats
                                // like limited ad tracking.
                                info = AdvertisingIdClient.getAdvertisingIdInfo(this)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            return@fromCallable AdvertiseInfoResult(info)
                        }
                        .onErrorResumeNext {
                            Single.just(AdvertiseInfoResult(null))
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result ->
                            if (result.info != null && !result.info.isLimitAdTrackingEnabled) {
                                // The form appears only when the info was read and tracking is not
                                // limited; a null info or limited tracking goes straight on with
                                // false.
                                showConsentForm()
                            } else {
                                SplashActivity.startAppAndCloseCurrent(false, this)
                            }
                        }
        )
    }


    private fun showConsentForm() {
        val url = try {
            URL(String.format(MainApplication.s3Url + "/recipes/simple_recipes_pp.html"))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            // A null URL is still handed to the builder; any exception from building or loading is
            // caught below and counted as not personalized.
            null
        }

        listener = object : ConsentFormListener() {
            override fun onConsentFormLoaded() {
                // form is assigned before load() is called, so it is set by the time this callback
                // fires.
                form?.show()
            }

            override fun onConsentFormOpened() {}

            override fun onConsentFormClosed(consentStatus: ConsentStatus, userPrefersAdFree: Boolean) {
                // Only PERSONALIZED counts as consent; NON_PERSONALIZED, UNKNOWN or any other
                // status gives false.
                showResultGDPR(ConsentStatus.PERSONALIZED == consentStatus)
            }

            override fun onConsentFormError(errorDescription: String) {
                showResultGDPR(false)
            }
        }

        try {
            form = ConsentForm.Builder(this, url)
                    .withListener(listener)
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build()

            form?.load()
        } catch (e: Exception) {
            e.printStackTrace()
            showResultGDPR(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gdpr)
        requestInfo()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        listener = null
        form = null
        super.onDestroy()
    }

    /**
     * True sets the personalized_ad user property, and false turns analytics collection off;
     * either way the app continues through SplashActivity with the same flag.
     */
    fun showResultGDPR(result: Boolean) {
        if (result)
            FirebaseAnalytics.getInstance(this).setUserProperty("personalized_ad", "personalized")
        else
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false)
        SplashActivity.startAppAndCloseCurrent(result, this)
    }

    companion object {
        private const val RESULT_GDPR = "result_gdpr"

        /**
         * Returns true when nothing has been saved yet.
         */
        fun getResultGDPR(context: Context) = context.getSharedPreferences("recipes", Context.MODE_PRIVATE).getBoolean(RESULT_GDPR, true)

        fun saveResultGDPR(context: Context?, result: Boolean) {
            context?.getSharedPreferences("recipes", Context.MODE_PRIVATE)?.edit()?.putBoolean(RESULT_GDPR, result)?.apply()
        }
    }
}

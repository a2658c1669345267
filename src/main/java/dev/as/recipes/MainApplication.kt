/*
 * Application-wide state and startup for the recipes app. onCreate publishes the instance and
 * builds the dependency graph that activities and fragments inject from, and also sets up logging,
 * registers and schedules the daily job, and counts the start. adsLiveData holds whether ads are
 * removed; the banner, interstitial and redirect code read it before showing anything. The
 * companion gives static access to the graph, the instance, the server host, the token and the
 * consent answer; the last two fall back to empty or false until onCreate has run.
 */
package dev.`as`.recipes

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cleversolutions.ads.CAS
import com.cleversolutions.ads.MediationManager
import com.google.android.gms.ads.InterstitialAd
import com.evernote.android.job.JobManager
import dev.`as`.recipes.api.ServiceUpdater
import dev.`as`.recipes.api.schedule_jobs.MyJobCreator
import dev.`as`.recipes.di.AppComponent
import dev.`as`.recipes.di.AppModule
import dev.`as`.recipes.di.DaggerAppComponent
import dev.`as`.recipes.gdpr.GDPRActivity
import dev.`as`.recipes.utils.Result
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.successOr
import dev.`as`.recipes.utils.log.CrashlyticsLogC
import dev.`as`.recipes.utils.log.LogCatWrapper
import dev.`as`.recipes.utils.log.MyLog

class MainApplication : Application() {

    /** Success(true) while the ads are removed (premium), Success(false) while they show. */
    val adsLiveData: MutableLiveData<Result<Boolean>> = MutableLiveData(Result.Loading)

    /** The interstitial ad, once asked for by tryLoadInter. */
    var interstitialAd: InterstitialAd? = null

    /** The CAS ad mediation manager of the banners and interstitials. */
    val manager: MediationManager by lazy {
        CAS.buildManager().withManagerId(packageName).initialize(this)
    }

    override fun onCreate() {
        super.onCreate()
        // The instance is published first, because token and isConsented read it and fall back to
        // "" or false while it is null.
        mainApplication = this
        // The graph must exist before any activity or fragment calls appComponent.inject.
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
        MyLog.add(LogCatWrapper(), CrashlyticsLogC(this))
        // The daily job that looks for new recipes (api.ServiceUpdater).
        JobManager.create(this).addJobCreator(MyJobCreator())
        // The job creator is added before the job is scheduled, so the job can be created when it
        // runs.
        ServiceUpdater.scheduleJob()
        countStart()
    }

    /** Loads an interstitial ad unless one is loaded or loading, or the ads are removed. */
    fun tryLoadInter() {
        if (adsLiveData.value?.successOr(false) == true) return
        // The existing ad object is reused; a new one is made only on the first call.
        val ad = interstitialAd ?: InterstitialAd(this).apply { adUnitId = getString(R.string.interstitial) }
        interstitialAd = ad
        // A loaded or loading ad is left alone, so repeated calls don't start another request.
        if (!ad.isLoaded && !ad.isLoading) ad.loadAd(Utils.buildAdRequest(this))
    }

    /** Counts the app's starts; ad.InterstitialResolver treats a user with many starts as old. */
    private fun countStart() {
        val prefs = getSharedPreferences("recipes", Context.MODE_PRIVATE)
        // The first start reads the default 0 and stores 1; each later start adds one.
        prefs.edit().putInt(APP_START_COUNT, prefs.getInt(APP_START_COUNT, 0) + 1).apply()
    }

    companion object {
        private const val APP_START_COUNT = "app_start_count"

        @JvmStatic
        lateinit var appComponent: AppComponent

        @JvmStatic
        var mainApplication: MainApplication? = null

        /** The host of the images, the privacy page and the new-recipe archives; setting recipes.s3. */
        @JvmStatic
        val s3Url: String = System.getProperty("recipes.s3", "https://s3.example")

        /** The per-install token sent with every server call. */
        @JvmStatic
        val token: String
            get() = mainApplication?.let { Utils.getToken(it) } ?: ""

        /** Whether the user agreed to personalised ads on the consent step. */
        @JvmStatic
        fun isConsented(): Boolean = mainApplication?.let { GDPRActivity.getResultGDPR(it) } ?: false
    }
}

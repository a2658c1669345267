/*
 * Builds ad requests and manages one interstitial ad and banner views through AdMob. The
 * interstitial sits in one nullable field, guarded by a loading flag and a failure timestamp.
 * loadAdInter checks all three before it starts a load, and the load callbacks set or clear them.
 * Dismissing the ad or failing to show it clears the ad and starts a new load, so each
 * interstitial is used once.
 */
package dev.`as`.recipes.ad

import C7.bZW4e
import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.R

class AdHelper(val context: Context) : IAdHelper<AdView, AdSize> {
    private var interstitialAd: InterstitialAd? = null

    private var lastInterRequestFails: Long = 0L
    private var mAdIsLoading = false

    /**
     * Without consent the request carries the "npa" extra set to "1" for the AdMob adapter; with
     * consent a plain request is built.
     */
    private fun buildAdRequest(): AdRequest {
        return if (!MainApplication.isConsented()) {
            val bundle = Bundle(1)
            bundle.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, bundle).build()
        } else {
            AdRequest.Builder().build()
        }
    }

    override fun destroyInter() {
        interstitialAd?.fullScreenContentCallback = null // prevent memory leak
        interstitialAd = null
    }

    override fun getAdView(context: Context): AdView {
        return AdView(context)
    }

    override fun loadAdInter() {
        // Returns early when an ad is already held, a load is in flight, or the last failure was
        // within 120000 ms. For example, a failure at t=0 blocks calls until t=120001 ms.
        // lastInterRequestFails starts at 0, so the first call passes this check.
        if (interstitialAd != null || mAdIsLoading || System.currentTimeMillis() - lastInterRequestFails <= 2 * 60 * 1000L) {
            return
        }
        // Set before loading so that repeated calls return at the check above until a callback
        // clears the flag.
        mAdIsLoading = true

        context.getString(R.string.interstitial)
        buildAdRequest()

        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(newInterstitialAd: InterstitialAd) {
                mAdIsLoading = false
                // Resetting the failure time means a reload after dismissal skips the two-minute
                // wait.
                lastInterRequestFails = 0L
                interstitialAd = newInterstitialAd

                interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        interstitialAd?.fullScreenContentCallback = null // prevent memory leak

                        interstitialAd = null
                        // The ad is now null, the loading flag is false and the failure time is 0,
                        // so this reload passes the guard.
                        loadAdInter()
                    }

                    override fun onAdShowedFullScreenContent() {}

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd?.fullScreenContentCallback = null // prevent memory leak

                        interstitialAd = null
                        loadAdInter()
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                mAdIsLoading = false
                // Recording the time starts the two-minute back-off checked in loadAdInter.
                lastInterRequestFails = System.currentTimeMillis()
                interstitialAd?.fullScreenContentCallback = null // prevent memory leak

                interstitialAd = null
            }
        }
        bZW4e.a()
    }

    /**
     * adView is cast to AdView, so passing any other type throws ClassCastException.
     */
    override fun loadBanner(adView: Any?, context: Context, adSize: AdSize) {
        (adView as AdView).apply {
            adUnitId = context.getString(R.string.admob_banner)
            setAdSize(adSize)
            buildAdRequest()
            bZW4e.a()
        }
    }


    override fun loadBanner2(adView: Any?, context: Context, adSize: AdSize) {
        (adView as AdView).apply {
            adUnitId = context.getString(R.string.admob_banner)
            setAdSize(adSize)
            buildAdRequest()
            bZW4e.a()
        }
    }

    /**
     * When no ad is held, this starts a load instead of showing one, and the throttling in
     * loadAdInter still applies.
     */
    override fun tryShowInter(activity: Activity) {
        if (interstitialAd != null) {
            bZW4e.a()
            return
        }
        loadAdInter()
    }
}

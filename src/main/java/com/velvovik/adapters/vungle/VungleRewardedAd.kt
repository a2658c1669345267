/*
 * Reuses the Vungle interstitial agent's flow but loads a RewardedAd with this object as its
 * listener. The user ID is attached only when one is set, and the SDK's reward callback is
 * reported as ad completion.
 */
package com.velvovik.adapters.vungle

import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener

internal class VungleRewardedAd(placementId: String, adMarkup: String) : VungleInterstitialAd(
    placementId, adMarkup
), RewardedAdListener {

    override fun requestAd() {
        val ad = RewardedAd(context.applicationContext, placementId)
        ad.setAdListener(this)
        if (userID.isNotEmpty()) {
            ad.setUserId(userID)
        }
        ad.load(adMarkup)
        setInterstitialAd(ad)
    }

    override fun onAdRewarded(baseAd: BaseAd) = onAdCompleted()
}

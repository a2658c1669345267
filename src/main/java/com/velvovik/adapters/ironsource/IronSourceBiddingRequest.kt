/*
 * Bids on an IronSource placement by actually loading an ad and pricing the result. requestBid
 * picks a banner, interstitial or rewarded agent by ad type, then attaches, initialises and starts
 * it. When that agent reports loaded, onAgentLoaded reads its ad info, maps the reporting network
 * to a display name and sends a bid priced from the reported revenue or a fallback. createAgent
 * returns the attached agent, so it must run after requestBid.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.BiddingUnit

import java.util.Locale

internal class IronSourceBiddingRequest(type: Int, data: NetworkInfo, placementId: String) :
    BiddingUnit(type, data, placementId) {

    override fun requestBid(request: BidRequest) {
        b0("IronSource")

        // Ad types 1, 2 and 4 are handled; any other type throws NotImplementedError.
        val agent = when (adType) {
            1 -> IronSourceBannerAgent(placementId)
            2 -> LevelPlayInterstitialAgent(placementId)
            4 -> LevelPlayRewardedAgent(placementId)
            else -> throw NotImplementedError()
        }
        attachAgent(agent)
        initAgent(agent)
        agent.beginRequest()
    }

    override fun createAgent(): MediationAgent {
        return attachedAgent!!
    }

    override fun onAgentLoaded(agent: MediationAgent) {
        // Loads from any agent other than the one this request attached are ignored.
        if (attachedAgent != agent) return
        val loadedAgent = agent as? IronSourceAdHolder
        val info = loadedAgent?.getAdInfo()
        // Without ad info no bid is sent, and the base onAgentLoaded is not called.
        if (loadedAgent == null || info == null) {
            S("Loaded but ad info is null")
            return
        }

        // Lower-cased with a fixed locale so matching does not depend on the device language. For
        // example, "UnityAds" becomes "unityads", which maps to "Unity".
        val sourceName = info.adNetwork.lowercase(Locale.ENGLISH)
        val networkName = when (sourceName) {
            "ironsource" -> "IronSource"
            "admob" -> "AdMob"
            "vungle" -> "Vungle"
            "mytarget" -> "myTarget"
            "inmobi" -> "InMobi"
            "unityads" -> "Unity"
            "smaato" -> "Smaato"
            "adcolony" -> "AdColony"
            "facebook" -> "Facebook"
            "hyprmx" -> "HyprMX"
            "TELEGRAM - https://channel.example/sample" -> "TELEGRAM - https://channel.example/sample"
            "TELEGRAM - https://channel.example/sample" -> "TELEGRAM - https://channel.example/sample"
            else -> {
                // Unknown networks are logged and treated as IronSource.
                agent.warning("Unknown source $sourceName")
                "IronSource"
            }
        }
        b0(networkName)
        loadedAgent.setNetworkName(K())

        val revenue = info.revenue
        val cpm: Double
        // Positive revenue is scaled by 1000 into the CPM, so 0.0025 gives 2.5, and price accuracy
        // is set to 1. A null or zero revenue takes the fallback branch with accuracy 2.
        if (revenue != null && revenue > 0.0) {
            setPriceAccuracy(1)
            cpm = revenue * 1000.0
        } else {
            agent.warning("Loaded with unknown price from $sourceName with encrypted CPM ${info.encryptedCPM}")
            setPriceAccuracy(2)
            // When neither earlier case applies, the price is 0.001.
            cpm = when {
                K() == "Facebook" -> E("Facebook", adType)
                L() > 0.0 -> L()
                else -> 0.001
            }
        }

        onBidResponse(BidResponse(cpm))
        c0()
        super.onAgentLoaded(agent)
    }

    override fun isAdCached(): Boolean {
        // Counts as cached only while both the bidding unit and its attached agent report a cached
        // ad. With no attached agent the result is false.
        return super.isAdCached() && attachedAgent?.isAdCached() == true
    }
}

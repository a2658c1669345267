/*
 * Runs Pangle bidding by loading the ad itself and reading its price from the loaded ad.
 * requestBid creates and attaches the agent matching adType and starts its load. onAgentLoaded
 * turns the result into a BidResponse, and createAgent returns that attached agent, so it relies
 * on requestBid having run first. Auction results go back to the ad through PAGClientBidding.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.BiddingUnit

import java.util.Locale

import org.json.JSONObject

internal class PangleBiddingAd(
    type: Int,
    data: NetworkInfo,
    slotId: String
) : BiddingUnit(type, data, slotId) {

    // Native flag within the ad type
    private val isNative = type and 8 == 8

    override fun requestBid(request: BidRequest) {
        val agent = when (adType) {
            1 -> {
                if (isNative) PangleNativeAd(placementId)
                else PangleBannerAd(placementId)
            }
            2 -> PangleInterstitialAd(placementId)
            4 -> PangleRewardedAd(placementId)
            else -> {
                onRequestFailed("Not supported format")
                return
            }
        }
        // Attaching before the request starts lets onAgentLoaded recognise this agent's callback.
        attachAgent(agent)
        initAgent(agent)
        agent.beginRequest()
    }

    override fun createAgent(): MediationAgent = attachedAgent!!

    override fun onAgentLoaded(agent: MediationAgent) {
        if (attachedAgent != agent) return
        val ad = (agent as? PangleAdHolder)?.getAd()
        if (ad == null) {
            agent.onAdFailedToLoad("Ad id null", 0)
            return
        }
        val mediaExtraInfo = ad.mediaExtraInfo
        // Ads without extra info are treated as non-bidding and fail with code 6.
        if (ad.mediaExtraInfo.isNullOrEmpty()) {
            agent.onAdFailedToLoad("Not bidding placement", 6)
            return
        }
        // A missing or non-numeric price becomes 0.0, and an Integer 3 becomes 3.0.
        onBidResponse(BidResponse((mediaExtraInfo["price"] as? Number)?.toDouble() ?: 0.0))
        super.onAgentLoaded(agent)
    }

    override fun onBidNotice(notice: BidNotice) {
        val client = ((attachedAgent as? PangleAdHolder)?.getAd() as? PAGClientBidding)
        if (client == null) {
            notice.complete(JSONObject().put("error", "Bid client is null"))
            return
        }
        if (notice.isWin) {
            client.win(notice.price)
            notice.complete(null)
        } else {
            // Names not listed are lowercased, so "Unity" becomes "unity".
            val networkKey = when (notice.networkName) {
                "MAX" -> "applovin"
                "AdMob" -> "admob"
                "IronSource" -> "is"
                "AppLovin" -> "applovin"
                "Facebook" -> "fan"
                else -> notice.networkName.lowercase(Locale.ENGLISH)
            }
            // Reasons 102 and 103 both send "102"; any unlisted reason, such as 5, sends "1".
            val lossCode = when(notice.lossReason) {
                102, 103 -> "102"
                100 -> "100"
                2 -> "2"
                else -> "1"
            }
            client.loss(notice.price, lossCode, networkKey)
            disposeAd()
        }
    }

    override fun isAdCached(): Boolean {
        // A null agent makes this false even when the base reports a cached ad.
        return super.isAdCached() && attachedAgent?.isAdCached() ?: false
    }
}

/*
 * Builds and sends a JSON bid request for one myTarget placement, then turns the auction result
 * into an ad agent and a win notice. requestBid checks sspId and the IP address, writes the
 * impression as native, banner or video, then adds the app, user and ext sections. A win in
 * onBidNotice only stores the notice, so flushPendingBid must be called afterwards to send it.
 */
package com.velvovik.adapters.mytarget

import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BidError
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BidRequest
import com.velvovik.mediation.bidding.BiddingUnit

import org.json.JSONException

internal class MyTargetBidUnit(
    type: Int,
    data: NetworkInfo,
    private val slotId: Int,
    private val appId: String,
    private val sspId: Int
) : BiddingUnit(type, data, slotId.toString()) {

    /**
     * Reset at the start of every requestBid, so a notice from an earlier auction is never sent.
     */
    private var pendingWinNotice: String? = null
    // Native flag within the ad type
    private val isNative = type and 8 == 8

    @Throws(JSONException::class)
    override fun requestBid(request: BidRequest) {
        // Simple Validation fields before send request
        if (sspId == 0) {
            onRequestError(BidError(
                6,
                "Endpoint is not configured properly"
            ))
            return
        }
        if (!request.hasIpAddress()) {
            onRequestFailed("Ip Address can not be null")
            return
        }
        // Its result is sent as buyeruid in the user section.
        val ssuid = l5.f_2.b(request.context)

        pendingWinNotice = null

        val requestJson = request.beginBody(0)
        request.writeImpression(placementId, "myTarget", "5.19.0", requestJson)

        val adHeight = request.adSize?.height

        if (isNative || adType == 8) {
            requestJson.key("native").`object`().apply {
                // No ad size or a height above 180 counts as fullscreen, so a height of 250 gives
                // true and 50 gives false.
                val isFullscreen = adHeight == null || adHeight > 180
                request.writeNative(isFullscreen, this)
            }.endObject()
        } else if (adHeight != null) {
            requestJson.key("banner").`object`().apply {
                request.writeBannerSize(this)
            }.endObject()
        } else {
            // Without an ad size, adType 2 also gets a banner at pos 7 and instl set to 1 next to
            // the video object.
            if (adType == 2) {
                requestJson.key("banner").`object`().apply {
                    key("pos").value(7)
                    request.writeScreenSize(this)
                }.endObject()
                requestJson.key("instl").value(1)
            }
            requestJson.key("video").`object`().apply {
                request.writeScreenSize(this)
                key("mimes").array().apply {
                    value("video/mp4")
                }.endArray()
                key("minduration").value(5)
                key("maxduration").value(60)
                key("companiontype").value(1)
                key("protocols").array().apply {
                    value(3)
                    value(4)
                }.endArray()
                // adType 4, which createAgent maps to the rewarded agent, asks for non-skippable
                // video; every other type allows skipping.
                if (adType == 4) {
                    key("skip").value(0)
                } else {
                    key("skip").value(1)
                }
                key("pos").value(7)
                key("companionad").array().apply {
                    `object`().apply {
                        key("id").value(impressionId)
                        key("btype").array().apply {
                            value(4)
                        }.endArray()
                        key("pos").value(4)
                    }.endObject()
                }.endArray()
            }.endObject()
        }

        // Every begin call and object() must be closed in order because the JSON writer tracks
        // nesting; closing the impression first puts app, user and ext outside it.
        request.endImpression(requestJson)
        request.beginApp(appId, "", requestJson)
            .endObject()

        request.beginUser(requestJson, "buyeruid" to ssuid).endObject()

        requestJson.key("ext").`object`().apply {
            key("pid").value(sspId)
        }.endObject()

        requestJson.endObject()

        val body = requestJson.toString()

        sendBidRequest(
            "VksgLSBodHRwczovL3ZrLmNvbS9kaWxhbjAwNw==",
            body
        )
    }

    override fun getBidToken() = bidResponse?.token

    override fun createAgent(): MediationAgent {
        return when (adType) {
            1 -> {
                if (isNative) MyTargetNativeAd(slotId, this)
                else MyTargetBannerAd(slotId, this)
            }
            2 -> MyTargetInterstitialAd(slotId, this)
            4 -> MyTargetRewardedAd(slotId, this)
            else -> throw NotImplementedError()
        }
    }

    override fun onBidNotice(notice: BidNotice) {
        if (notice.isWin) {
            // A win only builds the notice from its price; losses leave the field as it is, and
            // the base handler runs either way.
            pendingWinNotice = bidResponse?.buildWinNotice(notice.price)
        }
        super.onBidNotice(notice)
    }

    fun flushPendingBid() {
        // The field is cleared before sending, so each stored notice goes out once and repeated
        // calls do nothing.
        pendingWinNotice?.let {
            pendingWinNotice = null
            sendWinNotice(it)
        }
    }

    override fun getCpm(): Double {
        // In demo mode a zero price is replaced by a test value
        return if (bidResponse != null && isDemo()) {
            val cpm = super.getCpm()
            if (cpm == 0.0) 9.9
            else cpm
        } else super.getCpm()
    }

}

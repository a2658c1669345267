/*
 * Runs a bid for one Mintegral unit and turns the answer into a bidding response for the mediation
 * layer. bid() starts a BidManager with this object as listener. Its onSuccessed or onFailed
 * callback is moved to the main executor, where the price and token are checked, the token is
 * written into the shared mbIds and the response is kept for later win or loss notices.
 * createAgent() builds the loader for the ad type and hands it the same mbIds.
 */
package com.velvovik.adapters.mintegral

import android.content.Context
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BiddingNotice
import com.velvovik.mediation.bidding.BiddingRequest
import com.velvovik.mediation.bidding.BiddingResponse
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.BaseExecutor
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import org.json.JSONObject

class MintegralBidAd(
    adType: Int,
    data: NetworkInfo,
    private val mbIds: MBridgeIds,
    private val bannerSize: BannerSize?
) : BiddingUnit(adType, data, mbIds.unitId), BidListennning {

    private var context: Context? = null
    private var bidResponse: BidResponsed? = null
    /**
     * True from bid() until the first win or loss notice, so at most one win notice is sent per
     * bid.
     */
    private var winNoticePending = false

    override fun bid(request: BiddingRequest) {
        // Clears the token left by an earlier bid, so a failed bid leaves no old markup in the
        // shared mbIds.
        mbIds.setBidToken("")
        winNoticePending = true
        // The application context is kept because win and loss notices are sent later, outside
        // this call.
        context = request.context.applicationContext

        // A floor is passed only when it is positive; with a floor of 0.0 the manager gets null.
        val cur = if (request.floor > 0.0) request.floorString else null

        // With a banner size the request carries its width and height; without one the plain
        // placement and unit request is used.
        val bidManager = bannerSize?.let {
            BidManager(
                BannerBidRequestParams(
                    mbIds.placementId, mbIds.unitId, cur,
                    bannerSize.width, bannerSize.height
                )
            )
        } ?: BidManager(mbIds.placementId, mbIds.unitId, cur)

        bidManager.setBidListener(this)
        bidManager.bid()
    }

    override fun createAgent(): MediationAgent {
        // Type 1 gives a banner loader when a size was given and a native loader otherwise, 2 and
        // 4 give interstitial and rewarded, and any other type throws.
        return when (adType) {
            1 -> {
                bannerSize?.let { MintegralBannerBidLoader(mbIds, it) }
                    ?: MintegralNativeBidLoader(mbIds)
            }
            2 -> MintegralInterstitialBidLoader(mbIds)
            4 -> MintegralRewardedBidLoader(mbIds)
            else -> throw NotImplementedError()
        }
    }

    override fun sendNotice(notice: BiddingNotice) {
        if (notice.isWin) {
            // The result is null after a win notice is sent, an error object when no response was
            // stored, and a warning object on any repeated win notice.
            val debug = if (winNoticePending) {
                winNoticePending = false
                val response = bidResponse
                if (response != null) {
                    response.sendWinNotice(context)
                    null
                } else {
                    JSONObject().put("error", "Bid is null")
                }
            } else {
                JSONObject().put("warning", "Notice already send")
            }
            notice.setResult(debug)
        } else if (hasBid()) {
            winNoticePending = false
            val lossCode = if (notice.reason == 2) {
                BidLossCode.bidTimeOut()
            } else {
                BidLossCode.bidPriceNotHighest()
            }
            bidResponse?.sendLossNotice(context, lossCode)

            disposeAd()
        }
    }

    override fun isAdCached(): Boolean {
        // Also needs a stored response, which disposeAd and a loss notice clear.
        return super.isAdCached() && bidResponse != null
    }

    override fun disposeAd() {
        super.disposeAd()
        bidResponse = null
    }

    override fun onFailed(msg: String?) {
        postBidResult(null, msg)
    }

    /**
     * A null response here is reported as a failure with this message.
     */
    override fun onSuccessed(response: BidResponsed?) {
        postBidResult(response, "Loaded empty bid")
    }

    private fun postBidResult(response: BidResponsed?, msg: String?) {
        // Both callbacks funnel through here, so the checks and state updates below run on the
        // main executor.
        BaseExecutor.MainExecutor.post {
            if (response == null) {
                onRequestFailed(MintegralErrors.fromMessage(msg))
                return@post
            }

            // A price that does not parse as a Double, for example an empty string, rejects the
            // bid with a loss notice; "1.25" becomes 1.25.
            val price = response.price.toDoubleOrNull()
            if (price == null) {
                response.sendLossNotice(context, BidLossCode.bidPriceNotHighest())
                onInvalidBid("Price is empty or not Double: ${response.price}")
                return@post
            }

            val adMarkup = response.bidToken
            if (adMarkup == null) {
                response.sendLossNotice(context, BidLossCode.bidPriceNotHighest())
                onInvalidBid("AdMarkup is empty with price: $price")
                return@post
            }
            mbIds.setBidToken(adMarkup)

            applyResponse(
                BiddingResponse(
                    seat = response.bidId,
                    cur = response.cur,
                    price = price,
                    adMarkup = adMarkup
                )
            )
            // Stored before onBidReceived, so isAdCached and sendNotice already see the response.
            bidResponse = response
            onBidReceived()
            onRequestSuccess()
        }
    }
}

/*
 * Models a bidding slot whose placement id names another mediation platform. It never reports a
 * cached ad, only logs when asked to bid, and cannot create an agent. Its getters expose the raw
 * placement id and a display name.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.mediation.NetworkUnitInfo
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.bidding.BiddingRequest
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * Unit standing for another mediation platform; it has no ad content of its own.
 */
class CrossMediationUnit(
    adType: Int,
    data: NetworkUnitInfo,
    mediation: String
) : BiddingUnit(adType, data, mediation) {

    /**
     * Three known short ids map to display names; any other id is used unchanged.
     */
    private val mediationName = when (placementId) {
        "is" -> "IronSource"
        "max" -> "AppLovin"
        "admob" -> "AdMob"
        else -> placementId
    }

    override val isAdCached: Boolean
        get() = false

    override fun onRequest(request: BiddingRequest) {
        addLog("Cross mediation: $placementId")
    }

    override fun createAgent(): MediationAgent {
        throw NotImplementedError()
    }

    fun getOriginalPlacementId(): String {
        return placementId
    }

    fun getMediationName(): String {
        return mediationName
    }
}

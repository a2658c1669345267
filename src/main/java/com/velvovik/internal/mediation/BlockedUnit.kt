/*
 * Marks one waterfall slot with a network's info and price that never reports a cached ad, refuses
 * every request and starts at status 1.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.MediationAdAgent
import com.velvovik.mediation.NetworkInfo

class BlockedUnit(
    info: NetworkInfo,
    override val cpm: Double
) : MediationAdAgent("", info) {

    init {
        statusCode = 1
    }

    override fun isAdCached() = false

    override fun isRequestAllowed() = false
}

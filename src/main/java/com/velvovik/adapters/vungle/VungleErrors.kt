/*
 * Maps a Vungle SDK error to exactly one onAdFailedToLoad call on the agent. Listed codes are
 * grouped into fixed argument sets, and any unlisted code passes the SDK message with a zero
 * argument.
 */
package com.velvovik.adapters.vungle

import com.velvovik.mediation.MediationAgent
import com.vungle.ads.VungleError

internal fun MediationAgent.reportError(
    error: VungleError
): Unit = when (error.code) {
    2,
    500,
    10003,
    10013,
    10019,
    10028,
    10034,
    10035 -> onAdFailedToLoad(error.errorMessage, 6)

    304 -> onAdFailedToLoad("Ad Expired", 1001, 0)
    10001 -> onAdFailedToLoad(3)
    10008 -> onAdFailedToLoad(
        "Instance already presenting or loading",
        0,
        5000
    )
    10011,
    10020,
    10024,
    10033,
    10038 -> onAdFailedToLoad(2)

    else -> onAdFailedToLoad(error.errorMessage, 0)
}

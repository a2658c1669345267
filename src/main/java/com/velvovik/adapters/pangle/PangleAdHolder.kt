/*
 * Gives PangleBiddingAd one way to reach any Pangle agent's loaded ad.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd

internal interface PangleAdHolder {

    fun setAd(ad: PangleAd?)

    fun getAd(): PangleAd?

}

/*
 * Holds one network unit read from JSON fields: the network name, an optional label, a raw
 * settings string and a level that serves as the unit's priority. Two units are equal when their
 * network and label match. The settings are parsed into a `JsonPayload` on first use and kept
 * until `release` clears them.
 */
package com.velvovik.internal.mediation

import ads.core.AdSize
import com.velvovik.mediation.JsonPayload
import com.velvovik.mediation.NetworkInfo
import json.JsonField
import org.json.JSONException

class NetworkUnitInfo(
    @field:JsonField("net")
    private var network: String = "",

    @field:JsonField("label")
    private var label: String = "",

    @field:JsonField("settings")
    private var settings: String = "",

    @field:JsonField("lvl")
    private var level: Int = 0
) : NetworkInfo {

    private var settingsCache: JsonPayload? = null

    override val priority: Int
        get() = level

    override fun getName() = network

    override val identifier: String get() {
        // For example, network "x" with label "a" gives "x_a"; an empty label gives just "x".
        return if (label.isEmpty()) network else "${network}_$label"
    }

    /**
     * Settings and level take no part in equality.
     */
    override fun equals(other: Any?) =
        other is NetworkUnitInfo &&
                network == other.network &&
                label == other.label

    override fun hashCode() = network.hashCode() * 31 + label.hashCode()

    override fun release() {
        settingsCache = null
    }

    override fun buildKey(
        key: String,
        type: Int,
        size: AdSize?,
        isMREC: Boolean,
        isLeaderboard: Boolean
    ): String? {
        // For a banner, MREC is checked first, then leaderboard, then plain. For example, an MREC
        // of height 250 gives "banner_kMREC", while height 49 or less gives null.
        return when (type) {
            1 -> {
                if (size == null) {
                    null
                } else {
                    when {
                        isMREC && size.height > 249 ->
                            "banner_${key}MREC"
                        isLeaderboard && size.height > 89
                                && size.width >= AdSize.LEADERBOARD.width ->
                            "banner_${key}LEAD"
                        size.height > 49 ->
                            "banner_$key"
                        else -> null
                    }
                }
            }
            2 -> "inter_$key"
            4 -> "reward_$key"
            8 -> "native_$key"
            64 -> "openapp_$key"
            else -> if ((type and 8) == 8 && (type and 8.inv()) == 1) {
                "banner_native_$key"
            } else null
        }
    }

    @Throws(JSONException::class)
    override fun toJson() = settingsCache ?: JsonPayload(settings).also {
        settingsCache = it
    }

    override fun toString() = identifier
}

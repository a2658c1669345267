package com.velvovik.mediation

import ads.core.AdSize

/**
 * Ads Network information.
 */
public interface NetworkInfo {
    public fun getName(): String

    /**
     * Network identifier, shown in log messages.
     */
    public fun getIdentifier(): String

    /**
     * @param size Banner size, null by default
     * @return Key string for the given ad unit
     */
    public fun key(
        name: String,
        type: Int,
        size: AdSize? = null,
        mrec: Boolean = false,
        lead: Boolean = false,
    ): String

    public fun toJson(): JsonPayload

    public fun getPriority(): Int

    public fun release()
}

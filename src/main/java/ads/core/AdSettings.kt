/*
 * Ad configuration for retries, logging, timeout, cache and test devices; lint flags negative
 * maxRetries.
 */
package ads.core

import androidx.annotation.IntRange

interface AdSettings {
    @setparam:IntRange(from = 0L)
    var maxRetries: Int
    var isLoggingEnabled: Boolean
    var debugMode: Boolean
    val timeoutMillis: Long
    val maxCacheAge: Int
    var cacheSize: Int
    val testDevices: Set<String>
    val isEnabled: Boolean
}

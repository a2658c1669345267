/*
 * Read-only view of a loaded ad's type, network, price and cache state.
 */
package ads.core

interface Ad {
    val identifier: String?
    val adType: AdType
    val network: String
    val cpm: Double
    val priceAccuracy: Int
    val creativeIdentifier: String?
    val isAdCached: Boolean
}

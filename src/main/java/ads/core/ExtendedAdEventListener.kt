/*
 * Adds a required onAdReady callback to the defaulted AdEventListener methods.
 */
package ads.core

interface ExtendedAdEventListener : AdEventListener {
    fun onAdReady(ad: Ad)
}

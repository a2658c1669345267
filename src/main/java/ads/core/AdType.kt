/*
 * Enum of ad formats, each with a bit flag so types can be combined.
 */
package ads.core

enum class AdType {
    Banner, Interstitial, Rewarded, Native, None;

    /**
     * Gives Banner 1, Interstitial 2, Rewarded 4, Native 8 and None 0; reordering the entries
     * changes these values.
     */
    fun getBitMask(): Int {
        return if (this == None) 0
        else 1 shl ordinal
    }
}

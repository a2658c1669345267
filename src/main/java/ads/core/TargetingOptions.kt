/*
 * Optional audience targeting with zero and null defaults, plus an empty companion that extension
 * functions can attach to.
 */
package ads.core

import android.location.Location

@Suppress("UNUSED")
class TargetingOptions(
    val gender: Int = 0,
    val age: Int = 0,
    val location: Location? = null
) {

    companion object
}

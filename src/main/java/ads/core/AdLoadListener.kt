/*
 * Callbacks for the outcome of a load for each ad type, which may arrive on any thread.
 */
package ads.core

import androidx.annotation.AnyThread

interface AdLoadListener {
    @AnyThread
    fun onAdLoaded(type: AdType)

    @AnyThread
    fun onAdLoadFailed(type: AdType, message: String)
}

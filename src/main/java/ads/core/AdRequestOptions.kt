/*
 * Mutable request settings with chainable setters: withUrl and withActivity assign their field and
 * return the same instance, so calls can be strung together; isEnabled exposes the constructor
 * flag.
 */
package ads.core

import android.app.Activity

@Suppress("UNUSED")
class AdRequestOptions(private val enabled: Boolean = true) {

    var url: String? = null

    var activity: Activity? = null

    val listener: ProgressListener? = null

    val isEnabled get() = enabled

    fun withUrl(url: String?): AdRequestOptions {
        this.url = url
        return this
    }

    fun withActivity(activity: Activity?): AdRequestOptions {
        this.activity = activity
        return this
    }

    interface ProgressListener {
        fun onProgress(progress: Int)
    }
}

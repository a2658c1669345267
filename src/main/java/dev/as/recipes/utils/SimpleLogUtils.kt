/*
 * Sends exceptions to Crashlytics without letting logging errors escape.
 */
package dev.`as`.recipes.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Simple logger
 */
object SimpleLogUtils {

  /**
   * Log in crashlytics
   */
  fun logException(e: Throwable?) {
    // A null throwable is ignored, and any failure inside Crashlytics is caught and printed rather
    // than rethrown to the caller.
    try {
      e?.let {
        FirebaseCrashlytics.getInstance().recordException(it)
      }
    } catch (ignored: Throwable) {
      ignored.printStackTrace()
    }
  }
}

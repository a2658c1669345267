package dev.`as`.recipes.utils

import com.google.firebase.crashlytics.a_2

/**
 * Simple logger
 */
object SimpleLogUtils {

  /**
   * Log in crashlytics
   */
  fun logException(e: Throwable?) {
    // A null throwable is ignored; any failure while reporting is caught and only printed.
    try {
      e?.let {
        a_2.a().d(it)
      }
    } catch (ignored: Throwable) {
      ignored.printStackTrace()
    }
  }
}

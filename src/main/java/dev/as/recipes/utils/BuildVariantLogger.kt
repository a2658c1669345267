/*
 * Both log methods have empty bodies, so every call discards its tag and message.
 */
package dev.`as`.recipes.utils

/**
 * Common log
 */
object BuildVariantLogger {

  fun d(tag: String, message: String) {
  }

  fun i(tag: String, message: String) {
  }

}

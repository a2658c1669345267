/*
 * Sends error and info calls of the LogC contract to Firebase Crashlytics, and accepts but drops
 * debug, warning and wtf calls. Error calls write a "tag:message" breadcrumb with log and then
 * report a non-fatal through recordException. With WITH_KEY they first set a custom key whose name
 * and value are both the tag. Every call goes through FirebaseCrashlytics.getInstance(), so
 * Firebase must be initialized before the first logging call.
 */
package dev.`as`.recipes.utils.log

import android.content.Context
import android.os.Bundle

import com.google.firebase.crashlytics.FirebaseCrashlytics

import dev.`as`.recipes.utils.isNetError

class CrashlyticsLogC(
    val context: Context,
) : LogC {
    override fun d(tag: String, message: String, logType: MyLog.LogCType) {
    }

    override fun d(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
    }

    override fun d(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
    }

    override fun e(tag: String, message: String, logType: MyLog.LogCType) {
        if (logType == MyLog.LogCType.WITH_KEY) {
            FirebaseCrashlytics.getInstance().setCustomKey(tag, tag)
        }
        FirebaseCrashlytics.getInstance().log("$tag:$message")
        // With no throwable to report, a new RuntimeException holding only the message is
        // recorded, so its stack trace points into this method rather than at the caller's
        // failure.
        RuntimeException(message).let {
            FirebaseCrashlytics.getInstance().recordException(it)
        }
    }

    override fun e(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
        // Throwables for which isNetError returns true are neither logged nor recorded, and a null
        // message is written as "tag:null".
        if (!throwable.isNetError()) {
            if (logType == MyLog.LogCType.WITH_KEY) {
                FirebaseCrashlytics.getInstance().setCustomKey(tag, tag)
            }
            FirebaseCrashlytics.getInstance().log("$tag:$message")
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    override fun e(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
        // This form ignores logType, so it never sets a custom key.
        if (!throwable.isNetError()) {
            FirebaseCrashlytics.getInstance().log("$tag:${throwable.message}")
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }

    override fun i(tag: String, message: String, bundle: Bundle, logType: MyLog.LogCType) {
        FirebaseCrashlytics.getInstance().log("$tag: $message")
    }

    override fun i(tag: String, message: String, logType: MyLog.LogCType) {
        FirebaseCrashlytics.getInstance().log("$tag-$message")
    }

    override fun w(tag: String, message: String, logType: MyLog.LogCType) {
    }

    override fun w(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
    }

    override fun w(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
    }

    override fun wtf(tag: String, message: String, logType: MyLog.LogCType) {
    }

    override fun wtf(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
    }

    override fun wtf(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
    }
}

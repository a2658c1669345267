/*
 * Maps every LogC call directly onto the matching android.util.Log level, so all output goes to
 * Logcat. Every method ignores logType, and info drops the Bundle. Both info overloads write
 * through logInfo.
 */
package dev.`as`.recipes.utils.log

import android.os.Bundle
import android.util.Log

class LogCatWrapper : LogC {

    /**
     * Both info overloads write here, so a change made here changes the output of both.
     */
    private fun logInfo(tag: String, message: String){
        Log.i(tag, message)
    }

    override fun d(tag: String, message: String, logType: MyLog.LogCType) {
        Log.d(tag, message)
    }

    override fun d(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
        Log.d(tag, message, throwable)
    }

    override fun d(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
        // Throwable-only forms use the throwable's own message as the text, and that message may
        // be null. The stack trace comes from the throwable argument.
        Log.d(tag, throwable.message, throwable)
    }

    override fun e(tag: String, message: String, logType: MyLog.LogCType) {
        Log.e(tag, message)
    }

    override fun e(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
        Log.e(tag, message, throwable)
    }

    override fun e(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
        Log.e(tag, throwable.message, throwable)
    }

    /**
     * The bundle is written nowhere; only the tag and the message reach Logcat.
     */
    override fun i(tag: String, message: String, bundle: Bundle, logType: MyLog.LogCType) {
        logInfo(tag, message)
    }

    override fun i(tag: String, message: String, logType: MyLog.LogCType) {
        logInfo(tag, message)
    }

    override fun w(tag: String, message: String, logType: MyLog.LogCType) {
        Log.w(tag, message)
    }

    override fun w(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
        Log.w(tag, message, throwable)
    }

    override fun w(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
        Log.w(tag, throwable.message, throwable)
    }

    override fun wtf(tag: String, message: String, logType: MyLog.LogCType) {
        Log.wtf(tag, message)
    }

    override fun wtf(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType) {
        Log.wtf(tag, message, throwable)
    }

    override fun wtf(tag: String, throwable: Throwable, logType: MyLog.LogCType) {
        Log.wtf(tag, throwable.message, throwable)
    }
}

/*
 * Declares the contract that MyLog passes each logging call to: five levels, most with a message
 * form, a message-plus-throwable form and a throwable-only form. Every method takes a
 * MyLog.LogCType, so each implementation decides per call whether to act on it, for example by
 * setting a custom key, or to ignore it.
 */
package dev.`as`.recipes.utils.log

import android.os.Bundle

interface LogC {
    // d - debug
    fun d(tag: String, message: String, logType: MyLog.LogCType)
    /**
     * Here the message may be null, unlike in the message-only form.
     */
    fun d(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType)
    fun d(tag: String, throwable: Throwable, logType: MyLog.LogCType)

    // e - error
    fun e(tag: String, message: String, logType: MyLog.LogCType)
    fun e(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType)
    fun e(tag: String, throwable: Throwable, logType: MyLog.LogCType)

    // i - info
    fun i(tag: String, message: String, bundle: Bundle, logType: MyLog.LogCType)
    fun i(tag: String, message: String, logType: MyLog.LogCType)

    // w - warning
    fun w(tag: String, message: String, logType: MyLog.LogCType)
    fun w(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType)
    fun w(tag: String, throwable: Throwable, logType: MyLog.LogCType)

    // wtf - what a terrible failure
    fun wtf(tag: String, message: String, logType: MyLog.LogCType)
    fun wtf(tag: String, message: String?, throwable: Throwable, logType: MyLog.LogCType)
    fun wtf(tag: String, throwable: Throwable, logType: MyLog.LogCType)
}

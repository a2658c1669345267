/*
 * Passes each logging call to every LogC registered through add, in the order they were added.
 * Until add is called, every method does nothing, because each one only iterates the loggers list.
 * Tags come from the caller or from the stack trace through getTag(depth). intervalLog throttles
 * repeated debug messages per tag through a shared map that holds the next allowed time for each
 * tag.
 */
package dev.`as`.recipes.utils.log

import android.os.Bundle

import dev.`as`.recipes.utils.getStackTraceText

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object MyLog {
    /**
     * Only add fills this list and nothing clears it, so a logger added twice receives every call
     * twice.
     */
    private val loggers: MutableList<LogC> = mutableListOf()

    private val intervalLog: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    fun add(vararg newLoggers: LogC) {
        loggers.addAll(newLoggers)
    }

    fun blockingError(e: Throwable?, logType: LogCType = LogCType.MAIN) {
        if (e != null) {
            e.getStackTraceText()
        }
    }

    fun debug() {
        val tag = getTag()
        loggers.forEach {
            it.d(tag, tag, LogCType.MAIN)
        }
    }

    fun debug(depth: Int, throwable: Throwable, logType: LogCType = LogCType.MAIN) {
        val tag = getTag(depth)
        loggers.forEach {
            it.d(tag, throwable, logType)
        }
    }

    /**
     * The caller supplies the tag, and the stack position from getTag(depth) becomes the message.
     */
    fun debug(tag: String, depth: Int, throwable: Throwable, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.d(tag, getTag(depth), throwable, logType)
        }
    }

    fun debug(tag: String, message: String, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.d(tag, message, logType)
        }
    }

    fun debug(tag: String, message: String, e: Throwable?, logType: LogCType = LogCType.MAIN) {
        // Builds a RuntimeException whose message is tag, tag and message on separate lines, with
        // e as its possibly null cause. It is sent through the throwable-only debug form.
        val exception = RuntimeException(tag + "\n" + tag + "\n" + message + "\n", e)
        loggers.forEach {
            it.d(tag, exception, logType)
        }
    }

    fun debug(tag: String, throwable: Throwable, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.d(tag, throwable, logType)
        }
    }

    fun debug(args: Array<Any?>, logType: LogCType = LogCType.MAIN) {
        val tag = getTag()
        val str = joinCommaToStr(*args)
        loggers.forEach {
            it.d(tag, str, logType)
        }
    }

    fun error(tag: String, message: String, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.e(tag, message, logType)
        }
    }

    fun error(
        tag: String,
        message: String? = null,
        throwable: Throwable,
        logType: LogCType = LogCType.MAIN,
    ) {
        loggers.forEach {
            it.e(tag, message, throwable, logType)
        }
    }

    fun error(tag: String, throwable: Throwable, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.e(tag, throwable, logType)
        }
    }

    fun getTag(): String {
        return "LogC"
    }

    // Returns the caller's position found the given number of frames above "getTag" in the stack trace
    fun getTag(depth: Int): String {
        // Finds the first frame named getTag, then steps down depth more frames. Depth 0 gives the
        // method that called getTag, such as a MyLog.debug overload, and depth 1 gives that
        // method's caller. The result reads "|File.kt:line| method". When the frames run out, the
        // remaining count carries on from any later getTag frame; if none is found, the class's
        // simple name is returned.
        var requiredDepth = depth
        val trace = Thread.currentThread().stackTrace
        for (i in trace.indices) {
            if (trace[i].methodName == "getTag") {
                for (j in i + 1 until trace.size) {
                    if (requiredDepth == 0) {
                        return "|${trace[j].fileName}:${trace[j].lineNumber}| " + trace[j].methodName
                    }
                    requiredDepth--
                }
            }
        }
        return MyLog::class.java.simpleName
    }

    fun info(tag: String, message: String, bundle: Bundle, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.i(tag, message, bundle, logType)
        }
    }

    fun info(tag: String, message: String, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.i(tag, message, logType)
        }
    }

    fun intervalLog(
        tag: String,
        message: String? = null,
        interval: Long = 1,
        timeUnit: TimeUnit = TimeUnit.MINUTES,
        logType: LogCType = LogCType.MAIN,
    ) {
        // Example with the default of one minute: a first call at t=0 logs and stores 60000. A
        // call at 30000 is skipped, and so is one at 60000, because the check is strict. A call at
        // 60001 logs and stores 120001.
        val currentTime = System.currentTimeMillis()

        val lastCheckTime = intervalLog[tag]
        if (lastCheckTime == null || lastCheckTime < currentTime) {
            intervalLog[tag] = currentTime + timeUnit.toMillis(interval)
            loggers.forEach {
                it.d(tag, message ?: tag, logType)
            }
        }
        // Every call, whether it logged or not, removes expired entries, so the map keeps only
        // tags that are still in their quiet period.
        intervalLog.entries.removeAll {
            it.value < currentTime
        }
    }

    fun joinCommaToStr(vararg objects: Any?): String {
        val builder = StringBuilder("")
        // Values whose text is empty are skipped, and the rest are joined with ", ". A null value
        // becomes "null", so ("a", "", null, 3) gives "a, null, 3".
        objects.forEachIndexed { index: Int, value: Any? ->
            if (value.toString().isNotEmpty()) {
                if (builder.isNotEmpty()) builder.append(", ")
                builder.append(value.toString())
            }
        }
        return builder.toString()
    }

    fun warn(tag: String, message: String, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.w(tag, message, logType)
        }
    }

    fun warn(tag: String, throwable: Throwable, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.w(tag, throwable, logType)
        }
    }

    fun wtf(tag: String, message: String, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.wtf(tag, message, logType)
        }
    }

    fun wtf(tag: String, throwable: Throwable, logType: LogCType = LogCType.MAIN) {
        loggers.forEach {
            it.wtf(tag, throwable.message, throwable, logType)
        }
    }

    /**
     * All three constants keep the default logCat of true. isInString returns true when the string
     * contains the name of any constant; for example, "X_MAIN" gives true.
     */
    enum class LogCType(val logCat: Boolean = true) {
        MAIN, LOG_CAT, WITH_KEY;

        companion object {
            fun isInString(str: String) = values().any { str.contains(it.name) }
        }
    }
}

/*
 * Small helpers shared across screens. toPix truncates its result, so 10 dp at density 1.5 gives
 * 15 px and 3 dp gives 4 (4.5 truncated). The other helpers fetch the premium LiveData and turn
 * throwables into text or a network check.
 */
package dev.`as`.recipes.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import dev.`as`.recipes.MainApplication
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import retrofit2.HttpException

/** Density-independent pixels to pixels; a null context leaves the value as it is. */
fun Int.toPix(context: Context?): Int =
    if (context == null) this else (this * context.resources.displayMetrics.density).toInt()

/** Whether the user has removed the ads (premium): the application's adsLiveData. */
fun FragmentActivity.getPremiumLiveData(): LiveData<Result<Boolean>> =
    (application as MainApplication).adsLiveData

/**
 * Captures printStackTrace into a string, including causes, for logging.
 */
fun Throwable.getStackTraceText(): String {
    val writer = StringWriter()
    printStackTrace(PrintWriter(writer))
    return writer.toString()
}

/** A failure of the network or of the server's answer, which is not worth a crash report. */
fun Throwable.isNetError(): Boolean = this is IOException || this is HttpException

/*
 * Banner dimensions in dp, with three standard sizes and factories that build a size from a given
 * or measured screen width. Pixel getters scale by display density, and equality and hashing use
 * only width and height.
 */
package ads.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.velvovik.internal.c_2
import util.DensityUtils

class AdSize private constructor(val width: Int, val height: Int, private val mode: Int) {

    /**
     * Candidates are tried from largest to smallest area: 300x250, then 728x90, then 320x50. For
     * example, 400x100 fails the first two and returns BANNER, and anything smaller than 320x50
     * returns null.
     */
    fun findLargestFit(): AdSize? {
        fun fit(first: AdSize): AdSize? {
            if (width >= first.width && height >= first.height) return first
            return null
        }
        return fit(MEDIUM_RECTANGLE) ?: fit(LEADERBOARD) ?: fit(BANNER)
    }

    fun getHeightInPixels(context: Context): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5, which truncates to 138 px.
        return (height.toFloat() * scale + 0.5f).toInt()
    }

    fun isFixed() = mode == 2

    fun isAdaptive() = mode == 3

    fun getWidthInPixels(context: Context): Int {
        val scale = context.resources.displayMetrics.density
        return (width.toFloat() * scale + 0.5f).toInt()
    }

    /**
     * Mode is ignored, so a computed 320x50 size equals BANNER.
     */
    override fun equals(other: Any?) = other is AdSize && other.width == width && other.height == height

    override fun hashCode(): Int = width * 31 + height

    override fun toString() = "($width, $height)"

    companion object {
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250, 0)
        @JvmField val BANNER = AdSize(320, 50, 0)
        @JvmField val LEADERBOARD = AdSize(728, 90, 0)

        fun getAdSize(context: Context, virtualWidth: Int) =
            getAdSizeForWidthAndOrientation(context, virtualWidth, Configuration.ORIENTATION_UNDEFINED)

        @Suppress("DEPRECATION")
        fun getAdSizeForWidthAndOrientation(context: Context, virtualWidthDP: Int, orientation: Int): AdSize {
            val ctx = context.applicationContext ?: context
            // A negative width means the screen width is measured; otherwise widths below 320 are
            // raised to 320, so 200 becomes 320 while 400 stays 400.
            val widthDP: Int = if (virtualWidthDP < 0) {
                val metrics: DisplayMetrics
                if (ctx is Activity) {
                    metrics = DisplayMetrics()
                    val display = ctx.windowManager.defaultDisplay
                    display.getMetrics(metrics)
                } else {
                    metrics = ctx.resources.displayMetrics
                }
                DensityUtils.toDp(metrics.widthPixels / metrics.density)
            } else {
                kotlin.math.max(virtualWidthDP, BANNER.width)
            }
            val heightDP = c_2.a(ctx, widthDP, orientation)
            // Sizes built here always get mode 2, so isFixed returns true for them.
            return AdSize(widthDP, heightDP, 2)
        }

        fun getCurrentOrientationAdSize(context: Context): AdSize = getAdSize(context, -1)

        fun getTabletAdSize(context: Context): AdSize {
            val metrics: DisplayMetrics = context.resources.displayMetrics
            val height = DensityUtils.toDp(metrics.heightPixels / metrics.density)
            val width = DensityUtils.toDp(metrics.widthPixels / metrics.density)
            // LEADERBOARD is returned only when the screen is more than 720 dp tall and at least
            // 728 dp wide, as on a 800x1280 dp screen; a 360x640 dp phone gets BANNER.
            return if (height > 720f && width >= 728f) LEADERBOARD else BANNER
        }
    }
}

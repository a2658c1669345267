/*
 * Decides on each counted event whether to show the application's interstitial ad, keeping an
 * event counter and the last show time in the recipes SharedPreferences. checkAndShowInterIfNeed
 * increments the counter and picks thresholds by whether the user counts as old. It shows the ad
 * when the count or the elapsed time qualifies. If the ad is not loaded, the increment is undone
 * and a load is requested, so the same count is reached again on the next event.
 */
package dev.`as`.recipes.ad

import android.content.Context
import dev.`as`.recipes.MainApplication

object InterstitialResolver {

    private const val openedDetailCount = "openedDetailCount"
    private const val viewedInterTime = "viewedInterTime"

    var everyEventWithInter: Int = 6

    // 50 seconds
    var minFrequencyCapTime: Int = 50000

    var everyEventWithInterForOldUser: Int = 4
    // 40 seconds
    var minFrequencyCapTimeForOldUser: Int = 40000
    /**
     * A user counts as old when app_start_count is above this value, which with the default of 7
     * means eight or more starts.
     */
    var minAppStartForIdentifyOldUser: Int = 7

    private fun isOldUser(context: Context): Boolean {
        return context.getSharedPreferences("recipes", Context.MODE_PRIVATE)
            .getInt("app_start_count", 0) > minAppStartForIdentifyOldUser
    }

    private fun increaseAndGetEventCount(context: Context): Int {
        val count = getEventCount(context) + 1
        saveEventCount(context, count)
        return count
    }

    private fun decreaseEventCount(context: Context) {
        val count = getEventCount(context) - 1
        // A count already at 0 is left unchanged rather than going negative.
        if (count >= 0) {
            saveEventCount(context, count)
        }
    }

    /**
     * Resetting the time to 0 turns off isShowByTime and lets the time check in isShowByCount
     * pass, so only the event interval still applies.
     */
    fun skipState(ctx: Context) {
        saveLastViewTime(ctx, 0)
    }

    private fun saveLastViewTime(context: Context?, time: Long) {
        context?.getSharedPreferences("recipes", Context.MODE_PRIVATE)
            ?.edit()?.putLong(viewedInterTime, time)?.apply()
    }


    private fun getEventCount(context: Context): Int {
        return context.getSharedPreferences("recipes", Context.MODE_PRIVATE)
            .getInt(openedDetailCount, 0)
    }

    private fun saveEventCount(context: Context, count: Int) {
        context.getSharedPreferences("recipes", Context.MODE_PRIVATE).edit()
            .putInt(openedDetailCount, count).apply()
    }

    private fun isShowByCount(count: Int, lastViewTime: Long, isOld: Boolean): Boolean {
        val eventInterval = if (isOld) everyEventWithInterForOldUser else everyEventWithInter
        val minCapTime = if (isOld) minFrequencyCapTimeForOldUser else minFrequencyCapTime
        // Example for a new user: count 6, interval 6 and last view 0 give 6 % 6 == 0 and an
        // elapsed time far above 50000, so this returns true.
        return count > 0 && count % eventInterval == 0 &&
                System.currentTimeMillis() - lastViewTime > minCapTime
    }

    private fun isShowByTime(lastViewTime: Long, isOld: Boolean): Boolean {
        val minCapTime = if (isOld) minFrequencyCapTimeForOldUser else minFrequencyCapTime
        // Once any interstitial has been shown, every event after the cap time qualifies whatever
        // the count is.
        return lastViewTime > 0 && System.currentTimeMillis() - lastViewTime > minCapTime
    }

    fun checkAndShowInterIfNeed(ctx: MainApplication) {
        val eventCount = increaseAndGetEventCount(ctx)
        val isOld = isOldUser(ctx)
        val lastViewTime =
            ctx.getSharedPreferences("recipes", Context.MODE_PRIVATE)
                .getLong(
                    viewedInterTime, 0
                )

        if (isShowByCount(eventCount, lastViewTime, isOld) ||
            isShowByTime(lastViewTime, isOld)
        ) {
            if (ctx.interstitialAd?.isLoaded == true) {
                saveLastViewTime(ctx, System.currentTimeMillis())
                ctx.getSharedPreferences("recipes", Context.MODE_PRIVATE)
                    .edit().putLong(
                        viewedInterTime,
                        System.currentTimeMillis()
                    ).apply()
                ctx.interstitialAd?.show()
            } else {
                decreaseEventCount(ctx)
                ctx.tryLoadInter()
            }
        }
    }
}

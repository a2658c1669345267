/*
 * Runs the daily new-recipes job through Scheduler, with a launched phone and StandInServer, and
 * checks what it stores, what it notifies and when it declines to run. Each run needs
 * lastFreshShownTime to be more than a day old, which aDayLater() sets. The job's service is
 * returned, so the tests can see whether it stopped itself and left the foreground. The first test
 * also follows the notification to the list and opens a new recipe with the server stopped, to
 * show the recipe was stored whole.
 */
package dev.`as`.recipes

import android.app.Notification
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.Scheduler
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import dev.`as`.recipes.utils.AppUtils
import dev.`as`.recipes.utils.Utils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The daily job (api.ServiceUpdater) that adds new recipes, and the list its notification opens. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (the package is only a mark): android-job's JobManager, one per process,
// then belongs to this class's apps; forgetJobManager() hands it on from one test to the next.
@Config(shadows = [ShadowResourceNames::class], instrumentedPackages = ["dev.as.recipes.daily_sandbox"])
class DailyTest {

    companion object {
        /** The server's recipes that the app doesn't bundle, in the archive's order. */
        private val NEW = listOf("Lemon Cream Cheese Frosting", "Whipped Strawberry Cream")

        @BeforeClass
        @JvmStatic
        fun server() = StandInServer.start()
    }

    @After
    fun nextApp() = Scheduler.forgetJobManager()

    private fun home() = Phone(800).launch()

    private fun Phone.prefs() = activity.getSharedPreferences("recipes", Context.MODE_PRIVATE)

    /** The last look for new recipes was a day ago. */
    private fun Phone.aDayLater() =
        prefs().edit().putLong("lastFreshShownTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 1).apply()

    private fun Phone.storedServerRecipes(): Int {
        var count = 0
        // The count is read on a started thread and join() waits for it. The query thus runs off
        // the test's main thread, and the count it wrote is visible once join() returns.
        Thread { count = (activity as MainActivity).repository.countOfServerIdRecipes() }.apply { start(); join() }
        return count
    }

    /**
     * Gives the latest notification with the new-recipes title, or null when the job posted none.
     */
    private fun newRecipesNotification(): Notification? = Scheduler.notifications()
        .lastOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE) == "New recipes are ready" }

    @Test
    fun dailyJobAddsNewRecipesAndItsNotificationOpensThemWithTheirSteps() {
        val phone = home()
        // aDayLater() writes a time 86,400,001 ms in the past, just past one day.
        phone.aDayLater()

        // runJob() returns the job's service, which must have left the foreground even after a
        // successful run.
        val service = Scheduler.runJob()!!
        assertTrue(service.isForegroundStopped)
        // The notification text lists one name per line; blank lines are dropped before comparing.
        val names = newRecipesNotification()!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString().lines().filter { it.isNotEmpty() }
        assertTrue(names.size in 1..2)
        // The server has two new recipes, and however many arrived must come in the archive's
        // order; for example, one recipe must be the first of NEW.
        assertEquals(NEW.take(names.size), names)
        assertEquals(names.size, phone.storedServerRecipes())
        // Compressed text comes back with its lines.
        assertEquals("a\nb\n", Utils.decompress(Utils.compressString("a\nb\n")))
        assertEquals("a\r\nb", AppUtils.decompress(AppUtils.compressString("a\r\nb")))

        // Opening the notification leads, after OK is tapped, to a list holding exactly the new
        // recipes, with the shimmer hidden.
        Scheduler.openNotification()
        phone.follow()
        phone.tap("OK")
        assertEquals(names.size, phone.activity.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertEquals(View.GONE, phone.activity.findViewById<View>(R.id.shimmer_layout).visibility)
        assertTrue(phone.screenTexts().containsAll(listOf("New recipes") + names))

        // With the server stopped, the recipe's ingredients and steps can only come from what the
        // job stored. The finally block restarts the server for the later tests.
        StandInServer.stop()
        try {
            phone.tap(NEW[0])
            assertTrue("Butter" in phone.screenTexts())
            phone.tap("Preparation")
            assertTrue("Beat the cheese with the butter." in phone.screenTexts())
        } finally {
            StandInServer.start()
        }
        // Back on the list: its own banner, not a second one of MainActivity.
        phone.activity.onBackPressed()
        phone.settle()
        assertEquals(1, phone.screenTexts().count { it == "Ad" })
    }

    @Test
    fun aRunAddsNothingWithinADayOfTheLastOneOrWithTheServerStoppedAndAlwaysStops() {
        val phone = home()
        phone.aDayLater()
        // With the server stopped, the run fails: it stops itself and its foreground work and
        // stores nothing.
        StandInServer.stop()
        try {
            val service = Scheduler.runJob()!!
            assertTrue(service.isStoppedBySelf && service.isForegroundStopped)
            assertEquals(0, phone.storedServerRecipes())
        } finally {
            StandInServer.start()
        }

        // aDayLater() is not called again. The failed run did not count as a look, so this run
        // still adds the one or two new recipes.
        Scheduler.runJob()
        val added = phone.storedServerRecipes()
        assertTrue(added in 1..2)

        // A run straight after the successful one falls within a day, so it stops itself and adds
        // nothing.
        assertTrue(Scheduler.runJob()!!.isStoppedBySelf)
        assertEquals(added, phone.storedServerRecipes())
    }

    @Test
    fun theSwitchesTurnOffOnlyTheNotificationOrTheDailyRecipes() {
        val phone = home()
        phone.aDayLater()
        // Turning off only the notification still stores the recipes but posts no new-recipes
        // notification.
        phone.prefs().edit().putBoolean("daily_notification", false).apply()
        Scheduler.runJob()
        val added = phone.storedServerRecipes()
        assertTrue(added in 1..2)
        assertEquals(null, newRecipesNotification())

        phone.aDayLater()
        // Turning off push_recipes stops the run even a day later, and nothing more is stored.
        phone.prefs().edit().putBoolean("push_recipes", false).apply()
        assertTrue(Scheduler.runJob()!!.isStoppedBySelf)
        assertEquals(added, phone.storedServerRecipes())
    }
}

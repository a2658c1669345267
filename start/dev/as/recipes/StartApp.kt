/*
 * Runs the app's start as one Robolectric test on a 360×720 dp xhdpi screen. start applies the -D
 * options, starts the server unless told not to and launches the app. For each step it then
 * performs the step, lets the phone follow what it opened and shows the result. show prints the
 * texts of the activity and of any dialog, new outside intents, interstitials and, after job
 * steps, notifications; it then draws the screen into a numbered PNG under target/start. The
 * counters remember what was already printed, so each screen reports only what is new, and the
 * server is stopped in finally even when a step throws.
 */
package dev.`as`.recipes

import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.material.navigation.NavigationView
import dev.`as`.recipes.host.Phone
import dev.`as`.recipes.host.Scheduler
import dev.`as`.recipes.host.ShadowResourceNames
import dev.`as`.recipes.host.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.io.FileOutputStream

/**
 * The program's start under Robolectric, its host here: starts the stand-in server, launches the
 * launcher activity as a phone would, follows the activities it starts, and after the start and
 * after each of the user's steps prints the texts on the screen and writes a PNG of it.
 *
 * Steps (-Dsteps, separated by ';'): tap:TEXT, click:ID, drawer:TEXT, menu:ID, type:ID=TEXT, scroll:ID, swipe:ID, back,
 * restart, wait:MS, server:off|on, allow (the last permission asked), pick:FILE (a photo for the gallery
 * the app opened), job (the scheduler runs the daily job; job:day a day after the last one), notification
 * (opens the latest notification). -Dadid=ID gives the device an advertising id; -Dserver=off starts no server;
 * -Dlog prints the app's log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w360dp-h720dp-xhdpi", shadows = [ShadowResourceNames::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * Built on first use in start(), after the log and advertising-id options are applied.
     */
    private val phone by lazy { Phone(whatsNewSeen = false) }
    /**
     * Numbers the screenshots 00.png, 01.png and so on, in the order the screens are shown.
     */
    private var shots = 0
    /**
     * How many of phone.outside and of InterstitialAd.shownCount were already reported.
     */
    private var shownOutside = 0
    private var shownInterstitials = 0

    @Test
    fun start() {
        if (System.getProperty("log") != null) ShadowLog.stream = System.out
        // An empty -Dadid counts as unset.
        System.getProperty("adid")?.takeIf { it.isNotEmpty() }?.let {
            AdvertisingIdClient.testInfo = AdvertisingIdClient.Info(it, false)
        }
        if (System.getProperty("server", "on") != "off") StandInServer.start()
        try {
            phone.launch()
            show("start")
            // E.g. "tap:Soups; back;" gives [tap:Soups, back], so a step can never contain ';'.
            val steps = System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            for (step in steps) {
                perform(step)
                phone.follow()
                show(step)
            }
        } finally {
            // stop() does nothing when no server was started.
            StandInServer.stop()
        }
    }

    private fun perform(step: String) {
        // Taken before the step runs, so back and restart act on the activity that was shown
        // before it.
        val activity = phone.activity
        // Everything after the first ':', or "" when there is none; so type:q=a:b types "a:b" into
        // q.
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> phone.tap(arg)
            "click" -> phone.click(arg)
            "allow" -> phone.allow()
            "pick" -> phone.pick(File(arg))
            "drawer" -> {
                val nav = activity.findViewById<NavigationView>(R.id.nav_view)
                // Searches only the top-level items and matches the exact title; first throws when
                // none matches.
                val item = (0 until nav.menu.size()).map { nav.menu.getItem(it) }.first { it.title.toString() == arg }
                nav.menu.performIdentifierAction(item.itemId, 0)
            }
            "menu" -> shadowOf(activity).clickMenuItem(phone.id(arg))
            "type" -> phone.root().findViewById<EditText>(phone.id(arg.substringBefore('='))).setText(arg.substringAfter('='))
            "scroll" -> phone.root().findViewById<RecyclerView>(phone.id(arg)).scrollBy(0, 10000)
            "swipe" -> phone.root().findViewById<ViewPager2>(phone.id(arg)).run { setCurrentItem(currentItem + 1, true) }
            "back" -> activity.onBackPressed()
            "restart" -> {
                activity.finish()
                phone.launch()
            }
            "wait" -> phone.settle(arg.toLong())
            "server" -> if (arg == "off") StandInServer.stop() else StandInServer.start()
            "job" -> {
                // 86 400 001 ms is one day and 1 ms, so the stored time is just over a day old;
                // mode 0 is MODE_PRIVATE.
                if (arg == "day") activity.getSharedPreferences("recipes", 0).edit().putLong("lastFreshShownTime", System.currentTimeMillis() - 86_400_001).apply()
                Scheduler.runJob()
            }
            "notification" -> Scheduler.openNotification()
            else -> error("unknown step $step")
        }
    }

    private fun show(step: String) {
        val activity = phone.activity
        println("== $step: ${activity.javaClass.simpleName} ==")
        // A chooser wraps the shared intent in EXTRA_INTENT, and the inner intent's action, data
        // and text are printed.
        phone.outside.drop(shownOutside).forEach { intent ->
            val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
            println("-- opened outside the app: ${inner.action} ${inner.data ?: ""} ${inner.getStringExtra(Intent.EXTRA_TEXT) ?: ""}")
        }
        shownOutside = phone.outside.size
        // Prints one line, however many ads were shown since the last screen.
        if (InterstitialAd.shownCount > shownInterstitials) println("-- interstitial ad shown")
        shownInterstitials = InterstitialAd.shownCount
        if (step.startsWith("job")) Scheduler.notifications().forEach {
            // A multi-line text is trimmed and joined with ", ", and a missing one prints as null.
            println("-- notification: ${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)?.trim()?.lines()?.joinToString(", ")}")
        }
        phone.texts(activity.window.decorView).forEach { println(it.text) }
        phone.suggestions().takeIf { it.isNotEmpty() }?.let { rows ->
            println("-- suggestions --")
            rows.forEach { println(it) }
        }
        val dialog = phone.dialog()?.window?.decorView
        dialog?.let { d ->
            println("-- dialog --")
            phone.texts(d).forEach { println(it.text) }
        }
        val decor = activity.window.decorView
        // At least 1×1, because createBitmap throws on a zero size, which a view not yet laid out
        // has.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        // Centred by hand: a 300×200 px dialog on a 720×1440 px decor is drawn at (210, 620).
        dialog?.let { d ->
            canvas.translate(((decor.width - d.width) / 2).toFloat(), ((decor.height - d.height) / 2).toFloat())
            d.draw(canvas)
        }
        val file = File("target/start/%02d.png".format(shots++))
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.path}")
    }
}

package dev.`as`.recipes.host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.PicassoProvider
import dev.`as`.recipes.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app as a phone would under Robolectric: launches the launcher activity, follows the
 * activities it starts, lets background work finish, finds and taps what the screen shows.
 */
class Phone(private val settleMillis: Long = System.getProperty("settle", "1500").toLong()) {
    lateinit var activity: Activity

    /** The activities started so far, by class name. */
    val started = mutableListOf<String>()

    init {
        // Robolectric creates no content providers of the libraries' manifests by itself.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Phone {
        activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        follow()
        return this
    }

    /** Lets the app work, then opens each activity that the current one started. */
    @Suppress("UNCHECKED_CAST")
    fun follow() {
        while (true) {
            settle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            started += cls.simpleName
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
    }

    /** Runs the main looper while background work goes on for a while. */
    fun settle(millis: Long = settleMillis) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The top of the screen: the shown dialog, else the activity. */
    fun root(): View = dialog()?.window?.decorView ?: activity.window.decorView

    fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    fun findText(text: String): TextView? {
        val views = texts(root()).filter { it !is EditText }
        return views.firstOrNull { it.text.toString().equals(text, true) }
            ?: views.firstOrNull { it.text.toString().contains(text, true) }
    }

    /** Taps the shown text (its clickable parent), then lets the app react. */
    fun tap(text: String) {
        val view = findText(text) ?: error("no '$text' on the screen")
        var v: View? = view
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
        follow()
    }

    /** The screen's texts, top first. */
    fun screenTexts(): List<String> = texts(root()).map { it.text.toString() }

    /** The shown TextViews under view, outside the closed drawer. */
    fun texts(view: View): List<TextView> {
        if (view.visibility != View.VISIBLE || view is NavigationView) return emptyList()
        if (view is TextView) return if (view.text.isNullOrBlank()) emptyList() else listOf(view)
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}

/*
 * Runs the app under Robolectric as a user's phone would. launch() builds SplashActivity, and
 * follow() keeps settling the main looper and opening each activity the app starts, keeping
 * intents for other apps in outside instead. settle() advances the looper clock together with real
 * time, so background threads and delayed work both get to finish. Views are found from root(),
 * the showing dialog or else the activity, by visible text through texts() and findText(), or by
 * id name; tap() and click() always end in follow(). Suggestion rows of an AutoCompleteTextView
 * are built straight from its adapter, since Robolectric draws no drop-down.
 */
package dev.`as`.recipes.host

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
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
class Phone(
    private val settleMillis: Long = System.getProperty("settle", "1500").toLong(),
    whatsNewSeen: Boolean = true,
) {
    /**
     * Set by launch() and by follow() to the newest activity; reading it before launch() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity

    /** The activities started so far, by class name. */
    val started = mutableListOf<String>()

    /** The intents for other apps started so far. */
    val outside = mutableListOf<Intent>()

    init {
        // Robolectric creates no content providers of the libraries' manifests by itself.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Tests of other jobs start as a user who has seen the what's-new dialog.
        if (whatsNewSeen) RuntimeEnvironment.getApplication().getSharedPreferences("recipes", Context.MODE_PRIVATE)
            .edit().putBoolean("whats_new_23", true).apply()
        // The phone has an app that takes shared text.
        val messages = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "messages"; name = "messages.Send" } }
        // Queries for a text/plain ACTION_SEND then find the single activity messages.Send.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"), messages)
    }

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): Phone {
        // setup() takes the activity through create, start and resume until it is visible.
        activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        follow()
        return this
    }

    /** Lets the app work, then opens each activity that the current one started. */
    @Suppress("UNCHECKED_CAST")
    fun follow() {
        // The loop ends once no started activity is pending; the activity opened before stays as
        // it is, and activity points at the newest.
        while (true) {
            settle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
            // An intent without a component targets another app.
            if (next.component == null) {
                // Another app's screen (share sheet, store page): kept for a look, not opened.
                outside += next
                continue
            }
            // The unchecked cast is what @Suppress covers; the class comes from the component's
            // name.
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            started += cls.simpleName
            activity = Robolectric.buildActivity(cls, next).setup().get()
        }
    }

    /** Runs the main looper while background work goes on for a while. */
    fun settle(millis: Long = settleMillis) {
        // The loop runs for at least millis of real time, in 50 ms steps: with the default 1500
        // that is about 30 rounds of idling and sleeping.
        val end = System.currentTimeMillis() + millis
        do {
            // The app's clock moves with the real one, so delayed work and animations run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        // A last idle runs what the final step queued.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only the latest dialog counts, and only while it is showing.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The top of the screen: the shown dialog, else the activity. */
    fun root(): View = dialog()?.window?.decorView ?: activity.window.decorView

    /**
     * getIdentifier returns 0 when no id of that name exists.
     */
    fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    /**
     * EditTexts are skipped so typed text is never taken as a target; an exact match ignoring case
     * wins over a contains match, so "Pizza" finds a "Pizza" label before "Margherita Pizza".
     */
    fun findText(text: String): TextView? {
        val views = texts(root()).filter { it !is EditText }
        return views.firstOrNull { it.text.toString().equals(text, true) }
            ?: views.firstOrNull { it.text.toString().contains(text, true) }
    }

    /** Taps the shown text (its clickable parent) or else a suggestion of that text, then lets the app react. */
    fun tap(text: String) {
        // A slow machine may still be loading what the user waits to see.
        val end = System.currentTimeMillis() + 10_000
        // The wait ends as soon as the text or a matching suggestion appears, or after 10 s,
        // settling 200 ms at a time.
        while (findText(text) == null && suggestions().none { it.equals(text, true) } && System.currentTimeMillis() < end) settle(200)
        // When the text is on neither the screen nor the suggestions, pickSuggestion fails with an
        // error.
        val view = findText(text) ?: return pickSuggestion(text)
        var v: View? = view
        // Climbs from the text to the first parent that is clickable or has a listener; if none is
        // found, the text view itself is tapped.
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
        follow()
    }

    /** Taps the view of the id name, then lets the app react. */
    fun click(idName: String) {
        (root().findViewById<View>(id(idName)) ?: error("no $idName on the screen")).performClick()
        follow()
    }

    /** Answers the app's last permission request as a user would: allow. */
    fun allow() {
        val request = shadowOf(activity).lastRequestedPermission ?: error("no permission asked")
        // The storage permissions form one group: allowing one allows both.
        val storage = listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A request for just READ_EXTERNAL_STORAGE is granted with WRITE_EXTERNAL_STORAGE too, and
        // the other way round.
        val granted = request.requestedPermissions.toList().let { if (it.any { p -> p in storage }) it + storage else it }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted.toTypedArray())
        // An IntArray of zeros reports every permission as PERMISSION_GRANTED, which is 0.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        follow()
    }

    /** Answers the last picker the app opened (the gallery) with the file. */
    fun pick(file: File) {
        // The last outside intent is taken to be the picker, and its result arrives in the
        // activity's onActivityResult.
        shadowOf(activity).receiveResult(outside.last(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        follow()
    }

    /**
     * The suggestions under the focused text field, top first: the rows of its drop-down list
     * (which Robolectric draws in no window).
     */
    fun suggestions(): List<String> {
        // Only a focused AutoCompleteTextView has suggestions; any other focused view gives none.
        val field = root().findFocus() as? AutoCompleteTextView ?: return emptyList()
        // enoughToFilter is false while the text is shorter than the field's threshold, and then
        // no rows are reported even if the adapter holds some.
        val adapter = field.adapter?.takeIf { field.enoughToFilter() } ?: return emptyList()
        // Each row is built by the adapter's getView, and its texts are joined with spaces into
        // one string.
        return (0 until adapter.count).map { i -> texts(adapter.getView(i, null, field.parent as ViewGroup)).joinToString(" ") { it.text } }
    }

    /** Taps the suggestion of that text, as a tap on its row of the drop-down list does. */
    private fun pickSuggestion(text: String) {
        val index = suggestions().indexOfFirst { it.equals(text, true) }
        if (index < 0) error("no '$text' on the screen")
        // The field is cast without a check, because a suggestion was just found, which needs it
        // to be focused.
        val field = root().findFocus() as AutoCompleteTextView
        // As AutoCompleteTextView.performCompletion does: the adapter's row first (a CursorAdapter
        // moves its cursor there), then the item-click listener.
        field.adapter.getItem(index)
        field.onItemClickListener.onItemClick(null, null, index, field.adapter.getItemId(index))
        follow()
    }

    /** The screen's texts, top first. */
    fun screenTexts(): List<String> = texts(root()).map { it.text.toString() }

    /** The shown TextViews under view, outside the closed drawer. */
    fun texts(view: View): List<TextView> {
        // Invisible and gone branches are skipped, and so is any NavigationView, with all its
        // items, whether the drawer is open or not.
        if (view.visibility != View.VISIBLE || view is NavigationView) return emptyList()
        if (view is TextView) return if (view.text.isNullOrBlank()) emptyList() else listOf(view)
        if (view !is ViewGroup) return emptyList()
        // Depth-first in child order, which is what "top first" means here.
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}

/*
 * Reads the two daily-recipe settings from just a Context, with no fragment instance needed: the
 * daily check comes from PrefManager, and the notification switch comes from the private "recipes"
 * preferences.
 */
package dev.`as`.recipes.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import dev.`as`.recipes.utils.PrefManager

/** The settings; its switches of the daily new recipes are on until turned off. */
class SettingsFragment : Fragment() {

    companion object {
        /**
         * Key in the "recipes" file; a missing entry reads as true.
         */
        private const val DAILY_NOTIFICATION = "daily_notification"

        /** Whether the app looks for new recipes every day. */
        fun isDailyEnabled(context: Context): Boolean = PrefManager(context).isPushRecipesEnabled()

        /** Whether new recipes are told with a notification. */
        fun isDailyNotificationEnabled(context: Context): Boolean =
            context.getSharedPreferences("recipes", Context.MODE_PRIVATE).getBoolean(DAILY_NOTIFICATION, true)
    }
}

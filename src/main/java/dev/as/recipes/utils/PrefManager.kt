/*
 * Reads and writes three settings in the private "recipes" SharedPreferences file: a night-mode
 * string, an images-downloaded flag and a push-recipes flag. Each setter stores its value with
 * commit, which blocks until the write completes.
 */
package dev.`as`.recipes.utils

import android.content.Context
import android.content.SharedPreferences

class PrefManager(private val context: Context) {

    companion object {
        const val NIGHT_MODE_KEY = "night_mode_key"
        const val IMAGE_DOWNLOADED = "imagesDownloaded"
        const val PUSH_RECIPES = "push_recipes"
    }

    /**
     * Opened on first access rather than when PrefManager is constructed.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("recipes", Context.MODE_PRIVATE)
    }

    fun getNightMode(defaultVal: String): String {
        // getString is declared nullable, so the elvis falls back to defaultVal.
        return preferences.getString(NIGHT_MODE_KEY, defaultVal) ?: defaultVal
    }

    fun setNightMode(value: String) {
        val edit = preferences.edit()
        edit.putString(NIGHT_MODE_KEY, value)
        edit.commit()
    }

    fun imageDownloaded(): Boolean {
        return preferences.getBoolean(IMAGE_DOWNLOADED, false)
    }

    fun setImageDownloaded(downloaded: Boolean) {
        val edit = preferences.edit()
        edit.putBoolean(IMAGE_DOWNLOADED, downloaded)
        edit.commit()

    }

    fun isPushRecipesEnabled(): Boolean {
        // Defaults to true, so pushes stay enabled until set otherwise.
        return preferences.getBoolean(PUSH_RECIPES, true)
    }

    fun setPushRecipesEnabled(enabled: Boolean) {
        val edit = preferences.edit()
        edit.putBoolean(PUSH_RECIPES, enabled)
        edit.commit()
    }
}

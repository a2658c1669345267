/*
 * Maps each theme choice to the string key under which it is stored.
 */
package dev.`as`.recipes.utils

/**
 * Themes app
 */
enum class Theme(val storageKey: String) {
  LIGHT("night_mode_off"),
  DARK("night_mode_on"),
  SYSTEM("follow_system"),
  BATTERY_SAVER("night_mode_auto")
}

/**
 * Returns null when no theme has the given key.
 */
fun themeFromStorageKey(storageKey: String): Theme? {
  return Theme.values().firstOrNull { it.storageKey == storageKey }
}

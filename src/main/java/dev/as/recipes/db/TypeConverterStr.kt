/*
 * Room converters that turn a nullable list of strings into one nullable TEXT value and back; null
 * stays null in both directions.
 */
package dev.`as`.recipes.db

import androidx.room.TypeConverter

/**
 * Converters AppDatabase registers with @TypeConverters. No entity column uses them at present;
 * Room only requires the class to declare at least one @TypeConverter method.
 *
 * A List<String> is stored as one TEXT value, items joined by the unit separator (U+001F).
 * An empty list and a list holding one empty string both become "" and read back as an empty list.
 */
class TypeConverterStr {

    @TypeConverter
    fun fromStringList(list: List<String>?): String? = list?.joinToString(SEPARATOR)

    @TypeConverter
    fun toStringList(value: String?): List<String>? = when {
        value == null -> null
        value.isEmpty() -> emptyList()
        else -> value.split(SEPARATOR)
    }

    companion object {
        /**
         * Every occurrence is a split point, so an item that itself contains this character comes
         * back as two items.
         */
        private const val SEPARATOR = "\u001F"
    }
}

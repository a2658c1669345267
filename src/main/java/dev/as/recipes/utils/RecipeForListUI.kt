/*
 * Holds one recipe's summary values; only isFooter can change after construction.
 */
package dev.`as`.recipes.utils

class RecipeForListUI(
    val serverId: Long,
    val name: String,
    val time: String,
    val calorific: String,
    val ingrCount: Int,
    var isFooter: Boolean
)

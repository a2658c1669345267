/*
 * Holds a recipe's display fields; the media URIs, thumbUrl, difficulty, rating and cook time may
 * be null.
 */
package dev.`as`.recipes.utils

class RecipeItemUI(
    val imageUri: String?,
    val videoUri: String?,
    val name: String,
    val catId: Int,
    val timestamp: Long,
    val isMyRecipe: Boolean,
    val serverId: Long,
    val thumbUrl: String?,
    val recipeDifficulty: Int?,
    val rating: String?,
    val cookTime: Int?,
    val recipeCuisineId: Long
)

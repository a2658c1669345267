package dev.`as`.recipes.utils

/**
 * A recipe found by ingredients: ingredientsShot is its ingredient names, comma-joined;
 * matchedIngredients is how many of its ingredients were searched for.
 */
data class SearchRecipeByIngrUI(
    val serverId: Long,
    val name: String,
    val ingredientsShot: String,
    val ingredients: List<IngredientUI>,
    var matchedIngredients: Long = 0
)

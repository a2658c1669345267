/*
 * Flat recipe summary carrying both id and serverId, with text fields defaulting to empty strings.
 */
package dev.`as`.recipes.api.api_entities

class RecipeItem {
    var id: Long = 0
    var name: String? = null
    var catId: Int = 0
    var imageUri = ""
    var videoUrl = ""
    var recipeDifficulty = ""
    var rating = ""
    var cookTime = ""
    var recipeCuisine = ""
    var serverId: Long = 0
}

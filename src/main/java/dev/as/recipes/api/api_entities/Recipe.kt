/*
 * Holds one recipe as the service returns it, with nested nutrition, ingredient and instruction
 * rows, and each Nutrition trims its calorific value as soon as it is built.
 */
package dev.`as`.recipes.api.api_entities

import dev.`as`.recipes.db.persistence.Cuisine
import dev.`as`.recipes.db.persistence.Tag

class Recipe {
    var category_id: Int = 0
    var difficulty_id: Int = 0
    var server_id: Long = 0
    var tags: List<Tag> = ArrayList()
    var cuisine: Cuisine? = null
    var cook_time: String? = null
    var name: String? = null
    var image_uri: String? = null
    var video_uri: String? = null
    var ingredients: List<Ingredient> = ArrayList()
    var instructions: List<Instruction> = ArrayList()
    var nutrition_list: List<Nutrition> = ArrayList()

    class Nutrition(
        var title: String, var weight: String, var protein: String,
        var fat: String, var carbohydrate: String, var calorific_value: String?
    ) {

        init {

            // Keep only the part before the first dot
            if (calorific_value != null && !calorific_value!!.isEmpty()) {
                // Split on literal dots and drop trailing empty pieces, so "250.5" gives ["250",
                // "5"] and the value becomes "250".
                val parts = calorific_value!!.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                // A value made only of dots splits into empty pieces that are all dropped, so it
                // is left unchanged.
                if (parts.isNotEmpty()) {
                    calorific_value = parts[0]
                }
            }

        }
    }

    class Ingredient(var ingr: String, var count: String)

    class Instruction(var step: String, var step_img: String?)

}

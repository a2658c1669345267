/*
 * Mutable recipe holder created empty and filled through var fields that start at zero, null or
 * empty lists; the nested classes hold list items, and Nutrition shortens its calorie text once,
 * at construction.
 */
package dev.`as`.recipes.api.api_entities.response

import dev.`as`.recipes.db.persistence.Cuisine
import dev.`as`.recipes.db.persistence.Tag

class RemoteRecipe {

    var server_id: Long = 0

    var name: String = ""

    var image_uri: String? = null

    var video_uri: String? = null

    var difficulty_id: Int = 0

    /**
     * Cook time is nullable text here, not an Int as in the other recipe classes.
     */
    var cook_time: String? = null

    var category_id: Int = 0

    var ingredients: List<Ingredient> = ArrayList()

    var instructions: List<Instruction> = ArrayList()

    var cuisine: Cuisine? = null

    var nutrition_list: List<Nutrition> = ArrayList()

    var tags: List<Tag> = ArrayList()

    class Ingredient(var ingr: String,
                     var count: String)

    class Instruction(var step: String,
                      var step_img: String?)

    class Nutrition(var title: String,
                    var weight: String,
                    var protein: String,
                    var fat: String,
                    var carbohydrate: String,
                    var calorific_value: String?) {

        init {
            // Оставляем только часть значения калорий до первой точки
            if (calorific_value != null && calorific_value!!.length > 0) {
                // E.g. "250.5" splits to ["250","5"], giving "250".
                val parts = calorific_value!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Input "." splits into only empty pieces, which are all dropped, so the value
                // stays unchanged.
                if (parts.size > 0) {
                    calorific_value = parts[0]
                }
            }
        }
    }
}

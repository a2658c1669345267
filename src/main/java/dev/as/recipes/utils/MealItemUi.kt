package dev.`as`.recipes.utils

import dev.`as`.recipes.db.persistence.joins.RecipeFullExtended

/**
 * A meal of a plan's day as the planner shows it: the recipe's server id and name, the meal type
 * (1 breakfast, 2 lunch, 3 afternoon snack, 4 dinner) and the day (0-6). toDb is the recipe as
 * the server sent it, still to be stored; null when it is stored already. A free slot of the
 * create screen has serverId -1, a recipe that could not be found serverId 0 and the name "n/a".
 */
data class MealItemUi(
    val serverId: Long,
    val name: String,
    val typeInt: Int,
    var day: Int,
    val toDb: RecipeFullExtended?
)

/*
 * Holds the chosen sort field and direction plus a list of category ids; the companion constants
 * are the values the sort dialog writes into the two string fields.
 */
package dev.`as`.recipes.calories

data class SortState(
    var sortBy: String,
    var sortDirection: String,
    var categories: List<Int>
) {
    companion object {
        const val NAME = "name"
        const val CALORIFIC_VALUE = "calorific_value"
        const val PROTEIN = "protein"
        const val FAT = "fat"
        const val CARBOHYDRATE = "carbohydrate"

        const val ASC = "ASC"
        const val DESC = "DESC"
    }
}

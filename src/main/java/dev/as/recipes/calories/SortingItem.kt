/*
 * One sort option: its label, the SortState field and direction it selects, and whether it is
 * marked.
 */
package dev.`as`.recipes.calories

data class SortingItem(
    var name: String,
    var sortBy: String,
    var sortOrder: String,
    var isChecked: Boolean
)

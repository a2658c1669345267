/*
 * A cuisine's id paired with the name that lists show.
 */
package dev.`as`.recipes.utils

data class CuisineUI(val id: Long, val cuisine: String)

/*
 * Holds a tag's id and text for RecipeMapper's detail model.
 */
package dev.`as`.recipes.utils

data class TagUi(val id: Long, val tag: String)

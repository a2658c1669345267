/*
 * Adds recipe-tag links and tags to the full recipe; neither field has a Room relation annotation.
 */
package dev.`as`.recipes.db.persistence.joins

import dev.`as`.recipes.db.persistence.RecipeTag
import dev.`as`.recipes.db.persistence.Tag

class RecipeFullExtended: RecipeFull() {
    var recipeTags: List<RecipeTag>? = null
    var tags: List<Tag>? =null
}

/*
 * Room DAO for the recipes_tags link table: links are written with replace-on-conflict and read
 * back as the tag ids of one recipe.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.RecipeTag

@Dao
interface RecipeTagsDao {
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllRecipeTags(recipeTags: List<RecipeTag>)

    @Query("SELECT tag_id FROM recipes_tags WHERE recipe_id = :recipeId")
    fun getTagsIdsByRecipeId(recipeId: Long): List<Long>
}

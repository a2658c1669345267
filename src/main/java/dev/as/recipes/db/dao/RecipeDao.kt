/*
 * Room DAO for the recipes table: searches and filters map rows into RecipeWithIngredients, and
 * lookups by id or server_id return either plain RecipeItem or the joined MyRecipeFull,
 * MyRecipeLight and RecipeFull types. @Transaction on these reads keeps any relation queries Room
 * runs for the joined types consistent with the main query. Rows with server_id 0 are left out of
 * cuisine lists and search prepopulation, and getBadMyRecipes selects them on their own.
 */
package dev.`as`.recipes.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull
import dev.`as`.recipes.db.persistence.joins.MyRecipeLight
import dev.`as`.recipes.db.persistence.joins.RecipeFull
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients

@Dao
interface RecipeDao {

    /**
     * Under SQLite's default LIKE, matching ignores case for ASCII letters. At most 30 rows come
     * back, and without an ORDER BY their order is not fixed.
     */
    @Transaction
    @Query("SELECT * from recipes WHERE name LIKE '%'||:text||'%' LIMIT 30")
    fun searchRecipesSimple(text: String): List<RecipeWithIngredients>

    @Transaction
    @Query("SELECT * from recipes WHERE is_my_recipe = 1 AND name LIKE '%'||:text||'%' LIMIT 30")
    fun searchRecipesMy(text: String): List<RecipeWithIngredients>

    @Transaction
    @Query("SELECT * FROM recipes WHERE cat_id = :cat ")
    fun getRecipesByCat(cat: Int): List<RecipeWithIngredients>

    /**
     * Skips recipes with server_id 0 and returns at most 100 rows, lowest id first.
     */
    @Transaction
    @Query("SELECT * FROM recipes WHERE recipe_cuisine = :cuisineId AND server_id != 0 ORDER BY id ASC LIMIT 100")
    fun getRecipesByCuisine(cuisineId: Long): List<RecipeWithIngredients>

    @Transaction
    @Query("SELECT * FROM recipes WHERE server_id = :serverId")
    fun getRecipeByServerId(serverId: Long): RecipeItem?

    @Transaction
    @Query("SELECT * FROM recipes where id IN(:filterValues)")
    fun getRecipesByIds(filterValues: List<Long>): List<RecipeItem>

    @Transaction
    @Query("SELECT * FROM recipes WHERE server_id IN (:filterValues)")
    fun getRecipesByServerIds(filterValues: List<Long>): List<RecipeWithIngredients>

    @Transaction
    @Query("SELECT * FROM recipes WHERE server_id IN (:filterValues)")
    fun getRecipesByServerIdsSimple(filterValues: List<Long>): List<RecipeItem>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(recipes: List<RecipeItem>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecipe(recipe: RecipeItem)

    /**
     * Room binds the Boolean as 1 or 0, and LIKE compares that value with the stored is_my_recipe.
     * Results come newest server_id first.
     */
    @Transaction
    @Query("SELECT * FROM recipes WHERE is_my_recipe LIKE :isMyRecipe ORDER BY server_id DESC")
    fun getMyRecipesList(isMyRecipe: Boolean): List<MyRecipeLight>

    @Transaction
    @Query("DELETE FROM recipes WHERE id = :recipeId")
    fun deleteMyRecipe(recipeId: Long)

    @Transaction
    @Query("SELECT * FROM recipes WHERE id = :recipeId")
    fun getFullMyRecipeById(recipeId: Long): MyRecipeFull?

    @Transaction
    @Query("SELECT * FROM recipes WHERE server_id = :serverId")
    fun getFullRecipeByServerId(serverId: Long): RecipeFull?

    @Transaction
    @Query("SELECT * FROM recipes WHERE server_id != 0 ORDER BY id DESC LIMIT 50")
    fun prepopulateSearch(): List<RecipeWithIngredients>

    /**
     * Counts only positive server_id values, so negative ids are left out, unlike the filters that
     * use != 0.
     */
    @Query("SELECT COUNT(*) FROM recipes WHERE server_id > 0")
    fun getCountOfServerIdRecipes(): Int

    @Transaction
    @Query("SELECT * FROM recipes WHERE is_my_recipe LIKE :isMyRecipe AND server_id = 0")
    fun getBadMyRecipes(isMyRecipe: Boolean): List<MyRecipeLight>
}

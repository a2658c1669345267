/*
 * Wraps the favorites DAO from the given database, exposing a live list of favorites with their
 * joined data, plus insert and delete by id.
 */
package dev.`as`.recipes.db

import androidx.lifecycle.LiveData
import dev.`as`.recipes.db.dao.FavoritesDao
import dev.`as`.recipes.db.persistence.FavoriteRecipe
import dev.`as`.recipes.db.persistence.joins.RecipeForFavorites

class FavoritesRepository(appDatabase: AppDatabase) {

    val allFavoriteRecipes: LiveData<List<RecipeForFavorites>>
    private val favoritesDao: FavoritesDao

    fun deleteFavorite(favoriteId: Long) {
        favoritesDao.deleteFavorite(favoriteId)
    }

    fun insertFavorite(favoriteRecipe: FavoriteRecipe) {
        favoritesDao.insert(favoriteRecipe)
    }

    init {
        favoritesDao = appDatabase.favoriteDao()
        // This is queried once here; Room's LiveData re-emits whenever the observed tables change.
        allFavoriteRecipes = appDatabase.favoriteDao().getAllFavoriteRecipes()
    }
}

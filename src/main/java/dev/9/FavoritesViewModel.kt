package dev.`as`.recipes.recipe_favorites

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.api.api_entities.response.RecipeFullRest
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.RecipeForListUI

class FavoritesViewModel(private val repository: Repository) : BaseViewModel() {
    val recipesLiveData = MutableLiveData<List<RecipeForListUI>>()
    val recipeToDelete = MutableLiveData<Long>()
    val refreshing = MutableLiveData<Boolean>()

    /**
     * callBack runs from the fix step's completion callback, so favorites are read only after
     * fixFavoritesAddServerIds finishes.
     */
    private fun fixFavoritesIfNeed(callBack: () -> Unit) {
        compositeDisposable.b(repository.fixFavoritesAddServerIds().o(aa.a_2.a()).u {
            callBack()
        })
    }

    fun saveInDb(list: List<RecipeFullRest>) {
        compositeDisposable.b(y9.l_2.k {
            repository.saveRemoteRecipe(list)
        }.x(ra.a_2.c()).o(aa.a_2.a()).u { })
    }

    fun deleteFavorite(id: Long) {
        compositeDisposable.b(y9.l_2.k {
            repository.removeFavorite(id)
        }.x(ra.a_2.c()).u {
            // The id is posted from the callback chained after removeFavorite, not before it.
            recipeToDelete.postValue(id)
        })
    }

    fun getFavorites() {
        // refreshing stays true through the fix step and is cleared when favorites arrive.
        refreshing.postValue(true)
        fixFavoritesIfNeed {
            compositeDisposable.b(repository
                    .favorites.o(aa.a_2.a()).u { data ->
                        refreshing.postValue(false)
                        recipesLiveData.postValue(data.recipes)
                        // Only remote items are saved, and an empty list causes no write.
                        if (data.remoteItems.isNotEmpty())
                            saveInDb(data.remoteItems)
                    })
        }
    }

}

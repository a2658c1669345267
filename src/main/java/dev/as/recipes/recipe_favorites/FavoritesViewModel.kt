/*
 * Loads favorite recipes from the repository into LiveData for the screen. getFavorites sets
 * refreshing, runs the repository's fixFavoritesAddServerIds step, and only then subscribes to
 * favorites. Remote items in the result are saved back to the database. Every subscription goes
 * into the inherited compositeDisposable.
 */
package dev.`as`.recipes.recipe_favorites

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.api.api_entities.response.RecipeFullRest
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.RecipeForListUI
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class FavoritesViewModel(private val repository: Repository) : BaseViewModel() {
    val recipesLiveData = MutableLiveData<List<RecipeForListUI>>()
    val recipeToDelete = MutableLiveData<Long>()
    val refreshing = MutableLiveData<Boolean>()

    private fun fixFavoritesIfNeed(callBack: () -> Unit) {
        // The callback runs on the main thread once for each emission.
        compositeDisposable.add(repository.fixFavoritesAddServerIds().observeOn(AndroidSchedulers.mainThread()).subscribe {
            callBack()
        })
    }

    fun saveInDb(list: List<RecipeFullRest>) {
        compositeDisposable.add(Observable.fromCallable {
            repository.saveRemoteRecipe(list)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { })
    }

    /**
     * removeFavorite runs on an io thread, so the id is posted only after it returns.
     */
    fun deleteFavorite(id: Long) {
        compositeDisposable.add(Observable.fromCallable {
            repository.removeFavorite(id)
        }.subscribeOn(Schedulers.io()).subscribe {
            recipeToDelete.postValue(id)
        })
    }

    fun getFavorites() {
        refreshing.postValue(true)
        fixFavoritesIfNeed {
            compositeDisposable.add(repository
                    .favorites.observeOn(AndroidSchedulers.mainThread()).subscribe { data ->
                        refreshing.postValue(false)
                        recipesLiveData.postValue(data.recipes)
                        // An empty remoteItems list skips the database write.
                        if (data.remoteItems.isNotEmpty())
                            saveInDb(data.remoteItems)
                    })
        }
    }

}

/*
 * Keeps the user's saved recipe list in listLiveData, reading it from the repository on the IO
 * scheduler, and deletes a recipe there before reloading the list.
 */
package dev.`as`.recipes.my_recipes

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.MyRecipeLight
import dev.`as`.recipes.utils.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MyRecipesViewModel(val repository: Repository) : BaseViewModel() {
    var listLiveData: MutableLiveData<List<MyRecipeLight>> =
        MutableLiveData<List<MyRecipeLight>>()

    /**
     * A null item is ignored. After deleting, the list is loaded again.
     */
    fun deleteMyRecipe(item: RecipeItem?) {
        if (item != null) {
            compositeDisposable.add(
                Completable.fromAction { repository.deleteMyRecipe(item) }
                    .subscribeOn(Schedulers.io())
                    .subscribe { getMyRecipes() }
            )
        }
    }

    fun getMyRecipes() {
        // Load the recipes asynchronously and post them to listLiveData
        compositeDisposable.add(
            Observable.fromCallable { repository.myRecipes }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list: List<MyRecipeLight> ->
                    listLiveData.postValue(
                        list
                    )
                }
        )
    }
}

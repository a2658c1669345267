/*
 * Loads one saved recipe with its ingredients on the IO scheduler and publishes it through
 * liveData, and stores a recipe in the background; each subscription is added to
 * compositeDisposable.
 */
package dev.`as`.recipes.my_recipes

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull
import dev.`as`.recipes.utils.BaseViewModel
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class DetailMyRecipesViewModel(val repository: Repository) : BaseViewModel() {
    var liveData: MutableLiveData<MyRecipeFull> = MutableLiveData()

    fun initWithRecipeId(id: Long) {
        // Load the recipe asynchronously and post it to liveData
        val load = Observable.fromCallable { repository.getRecipeByIdOrEmptyRecipe(id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(load.subscribe { data -> liveData.postValue(data) })

    }

    fun insertMyRecipe(recipeWithIngredients: MyRecipeFull?) {
        if (recipeWithIngredients != null) {
            // Nothing is posted when the insert completes, and a null recipe is skipped without
            // any signal to the caller.
            compositeDisposable.add(
                Completable.fromAction { repository.insertMyRecipe(recipeWithIngredients) }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            )
        }
    }
}

package dev.`as`.recipes.search.by_ingr.by_ingr_result

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.utils.SearchRecipesByIngrResult
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.Utils
import dev.`as`.recipes.utils.log.MyLog

class SearchResultViewModel(val repository: Repository, private val context: Context) : BaseViewModel() {

    internal val loadSearchResults = MutableLiveData<SearchRecipesByIngrResult>()


    fun executeSearch(ingrs: List<Long>) {

        // Without a connection nothing is posted, so observers never receive a value.
        if (Utils.isInternetAvailable(context)) {

            compositeDisposable.add(repository.getRecipesByIngredients(ingrs)
                    .subscribe({
                        // Matching compares the ingredients' server ids. Searching egg and milk
                        // against egg, flour, milk, sugar gives 2 of 4 = 0.5, which ranks above 1
                        // of 3 ≈ 0.33.
                        for (recipeWithIngredients in it.result) {
                            var count = 0L
                            recipeWithIngredients.ingredients?.forEach { ingredient ->
                                count += if (ingrs.contains(ingredient.ingredientServerId)) 1 else 0
                            }
                            recipeWithIngredients.matchedIngredients = count
                        }
                        // best match first: share of the recipe's ingredients that were searched for
                        val list = it.result.sortedByDescending { recipe ->
                            recipe.matchedIngredients * 1.0f / recipe.ingredients.size
                        }
                        // postValue is used so delivery works from whatever thread the
                        // subscription calls back on.
                        loadSearchResults.postValue(it.copy(result = list))
                    }, {
                        // A failed search ends like an offline one: nothing is posted.
                        MyLog.error("SearchResultViewModel", it)
                    }))
        }
    }
}

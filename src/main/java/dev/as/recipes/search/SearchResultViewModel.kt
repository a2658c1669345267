package dev.`as`.recipes.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.Utils

class SearchResultViewModel(val repository: Repository, private val context: Context) : BaseViewModel() {

    internal val loadSearchResults = MutableLiveData<List<RecipeWithIngredients>>()


    fun executeSearch(ingrs: List<String>) {

        // Without a connection nothing is posted, so observers never receive a value.
        if (Utils.isInternetAvailable(context)) {

            compositeDisposable.add(repository.getRecipesByIngredients(ingrs)
                    .subscribe({
                        // Matching uses exact, case-sensitive contains. Searching egg and milk
                        // against egg, flour, milk, sugar gives 2 of 4 = 0.5, which ranks above 1
                        // of 3 ≈ 0.33.
                        for (recipeWithIngredients in it) {
                            var count = 0L
                            recipeWithIngredients.ingredients?.forEach { ingredient ->
                                count += if (ingrs.contains(ingredient.ingr)) 1 else 0
                            }
                            // the timestamp field carries the number of matched ingredients
                            recipeWithIngredients.recipe?.timestamp = count
                        }
                        // best match first: share of the recipe's ingredients that were searched for
                        val list = it.sortedByDescending { recipe ->
                            (recipe.recipe?.timestamp ?: 0) * 1.0f / (recipe.ingredients?.size ?: 0)
                        }
                        // postValue is used so delivery works from whatever thread the
                        // subscription calls back on.
                        loadSearchResults.postValue(list)
                    }))
        }
    }
}

package dev.`as`.recipes.my_recipes

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.RecipeItem
import dev.`as`.recipes.db.persistence.joins.MyRecipeLight
import dev.`as`.recipes.utils.BaseViewModel

class MyRecipesViewModel(val repository: Repository) : BaseViewModel() {
    var listLiveData: MutableLiveData<List<MyRecipeLight>> =
        MutableLiveData<List<MyRecipeLight>>()

    /**
     * A null item is ignored. Deleting does not post to listLiveData; the list changes only when
     * getMyRecipes runs again.
     */
    fun deleteMyRecipe(item: RecipeItem?) {
        if (item != null) {
            compositeDisposable.b(
                y9.b_2.b { repository.deleteMyRecipe(item) }
                    .h(ra.a_2.c())
                    .e()
            )
        }
    }

    /**
     * Each call loads the full list again. Only the latest posted list reaches observers if
     * several arrive before the main thread delivers.
     */
    fun getMyRecipes() {
        // Load the recipes asynchronously and post them to listLiveData
        compositeDisposable.b(
            y9.l_2.k { repository.myRecipes }
                .x(ra.a_2.c())
                .o(aa.a_2.a())
                .u { list: List<MyRecipeLight> ->
                    listLiveData.postValue(
                        list
                    )
                }
        )
    }
}

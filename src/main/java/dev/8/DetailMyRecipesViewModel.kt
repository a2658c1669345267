package dev.`as`.recipes.my_recipes

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.joins.MyRecipeFull
import dev.`as`.recipes.utils.BaseViewModel

class DetailMyRecipesViewModel(val repository: Repository) : BaseViewModel() {
    var liveData: MutableLiveData<MyRecipeFull> = MutableLiveData()

    /**
     * postValue may be called off the main thread; if two loads post before the main thread runs,
     * observers see only the later recipe.
     */
    fun initWithRecipeId(id: Long) {
        // Load the recipe asynchronously and post it to liveData
        val single = y9.l_2.k { repository.getRecipeByIdOrEmptyRecipe(id) }
            .x(ra.a_2.c())
            .o(aa.a_2.a())
        compositeDisposable.b(single.u { data -> liveData.postValue(data) })

    }

    /**
     * A null recipe is ignored and nothing is inserted.
     */
    fun insertMyRecipe(recipeWithIngredients: MyRecipeFull?) {
        if (recipeWithIngredients != null) {
            compositeDisposable.b(
                y9.b_2.b { repository.insertMyRecipe(recipeWithIngredients) }
                    .h(ra.a_2.c())
                    .e()
            )
        }
    }
}

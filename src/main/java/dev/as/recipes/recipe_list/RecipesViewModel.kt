/*
 * Loads recipe lists for a tag, cuisine or category and publishes each result to recipesLiveData
 * as a pair of a list and a status string: empty on success, "error" on failure. loadItems is the
 * entry point: with internet it sends the request to a remote loader by type, and without it reads
 * the local database. A remote failure falls back to local data only on the first page. The local
 * category path fills the database through fillDbForCategory when 15 or fewer recipes are stored,
 * then reads them again. Every subscription is added to compositeDisposable, and initWithIds
 * separately fills freshRecipes.
 */
package dev.`as`.recipes.recipe_list

import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.RecipeForListUI
import dev.`as`.recipes.utils.log.MyLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecipesViewModel(val repository: Repository, val networkHelper: NetworkHelper) : BaseViewModel() {

    companion object{
        private const val TAG = "RecipesVm"
    }

    //сделать обобщения по получению данных
    var recipesLiveData: MutableLiveData<Pair<List<RecipeForListUI>, String>> = MutableLiveData()

    /**
     * Runs the insert on the io scheduler. On success it reads the local category and posts it
     * with an empty status. If either step fails, it posts an empty list with "error".
     */
    private fun fillDbForCategory(categoryId: Int) {
        val singleForLoadRecipesForCategory = Single.fromCallable { repository.insertRecipeForCategory(categoryId) }
        compositeDisposable.add(singleForLoadRecipesForCategory.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The local read is subscribed only after the insert completes, so it sees the
                    // rows just inserted; it goes into the same compositeDisposable.
                    compositeDisposable.add(repository.getLocalRecipesByCat(categoryId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                recipesLiveData.postValue(it to "")
                            }, { throwable ->
                                recipesLiveData.postValue(listOf<RecipeForListUI>() to "error")
                                MyLog.error(TAG,throwable)
                            }))
                }, { throwable ->
                    recipesLiveData.postValue(listOf<RecipeForListUI>() to "error")
                    MyLog.error(TAG,throwable)
                }))
    }

    /**
     * On a network failure of the first page, the local category for oldCategoryId is posted
     * instead, marked "error"; a later page posts no more recipes.
     */
    private fun loadCategory(categoryId: Long, page: Int, oldCategoryId: Int, type: Int) {
        compositeDisposable.add(repository.getRecipesByCategoryId(categoryId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recipesLiveData.postValue(it to "")
                }, { throwable ->
                    MyLog.error(TAG,throwable)
                    // For a later page, an empty list with an empty status means no more items
                    // rather than an error. On the first page the category id is passed as
                    // cuisineId, but since type is not CUISINE, loadOffline reads by
                    // oldCategoryId.
                    if (page == FragmentRecipes.START_PAGE) loadOffline(oldCategoryId, type, categoryId, "error") else recipesLiveData.postValue(listOf<RecipeForListUI>() to "")
                }))
    }

    private fun loadCuisine(cuisineId: Long, page: Int, oldCategoryId: Int, type: Int) {
        compositeDisposable.add(repository.getRecipesByCuisine(cuisineId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recipesLiveData.postValue(it to "")
                }, { throwable ->
                    MyLog.error(TAG,throwable)
                    // Only here does the fallback use the given id in the cuisine query, because
                    // type is CUISINE and cuisineId is non-null.
                    if (page == FragmentRecipes.START_PAGE) loadOffline(oldCategoryId, type, cuisineId, "error") else recipesLiveData.postValue(listOf<RecipeForListUI>() to "")
                }))
    }

    /**
     * The error argument is posted with the local list, so the UI can tell a remote fallback from
     * a plain offline load. TAGS and RECIPES types both read by the category id.
     */
    private fun loadOffline(categoryId: Int, type: Int, cuisineId: Long? = null, error: String = "") {
        if (type == Category.CUISINE && cuisineId != null) {
            compositeDisposable.add(repository.getLocalRecipesByCuisine(cuisineId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        recipesLiveData.postValue(it to error)
                    }, { throwable ->
                        recipesLiveData.postValue(listOf<RecipeForListUI>() to "error")
                        MyLog.error(TAG,throwable)
                    }))
        } else {
            compositeDisposable.add(repository.getLocalRecipesByCat(categoryId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // With 16 or more stored recipes the list is posted directly. With 10, for
                        // example, fillDbForCategory runs and the later post comes from it with an
                        // empty status.
                        if (it.size > 15) {
                            recipesLiveData.postValue(it to error)
                        } else {
                            fillDbForCategory(categoryId)
                        }

                    }, { throwable ->
                        recipesLiveData.postValue(listOf<RecipeForListUI>() to "error")
                        MyLog.error(TAG,throwable)
                    }))
        }

    }

    private fun loadTags(tagId: Long, catId: Long?, page: Int, oldCategoryId: Int, type: Int) {
        compositeDisposable.add(repository.getRecipesByTagId(tagId, catId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    recipesLiveData.postValue(it to "")
                }, { throwable ->
                    MyLog.error(TAG,throwable)
                    // tagId lands in cuisineId, but type is TAGS, so the local read uses
                    // oldCategoryId; tag filtering is not applied offline.
                    if (page == FragmentRecipes.START_PAGE) loadOffline(oldCategoryId, type, tagId, "error") else recipesLiveData.postValue(listOf<RecipeForListUI>() to "")
                }))
    }


    fun loadItems(listId: Long, page: Int, type: Int, oldCategoryId: Int, categoryIdForTags: Long?) {

        if (networkHelper.isInternetAvailable()) {
            // A type other than these three starts no load and posts nothing.
            when (type) {
                // tag
                Category.TAGS -> {
                    loadTags(listId, categoryIdForTags, page, oldCategoryId, type)
                }
                // cuisine
                Category.CUISINE -> {
                    loadCuisine(listId, page, oldCategoryId, type)
                }
                // category
                Category.RECIPES -> {
                    loadCategory(listId, page, oldCategoryId, type)
                }
            }
        } else {
            // Offline, a list already held is kept: loading goes ahead only when the value is null
            // or its list is empty.
            if (recipesLiveData.value != null && recipesLiveData.value?.first?.isEmpty() != true) return
            loadOffline(oldCategoryId, type, listId, "")
        }
    }

    /** The recipes of the "new recipes" notification, from the database. */
    val freshRecipes: MutableLiveData<List<RecipeWithIngredients>> = MutableLiveData()

    /** Reads the stored recipes of these local ids into freshRecipes. */
    fun initWithIds(ids: LongArray) {
        // The lookup runs on the io scheduler and postValue delivers to observers on the main
        // thread. A failure is only logged, and freshRecipes keeps its previous value.
        compositeDisposable.add(Single.fromCallable { repository.getRecipesById(ids.toList()) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    freshRecipes.postValue(it)
                }, { throwable ->
                    MyLog.error(TAG, throwable)
                }))
    }
}

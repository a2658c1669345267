/*
 * Backs a recipe-picking screen for one meal type. loadRecipes fetches pages into recipesList and
 * keeps a running copy in database form in initialSearchRecipes, which serves as the fallback
 * search result. Online queries go through the repository's searchSubject, and their results come
 * back through the observer registered in init. Offline queries are answered here, either at once
 * or by a local search on a two-thread pool. Both search paths publish to loadSearchResults,
 * subscriptions are tracked in compositeDisposable, and onCleared shuts the pool down.
 */
package dev.`as`.recipes.meal_planner

import android.net.ConnectivityManager

import androidx.lifecycle.MutableLiveData

import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_AFTERNOONSNACK
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_BREAKFAST
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_DINNER
import dev.`as`.recipes.meal_planner.main.MealListAdapter.Companion.TYPE_LUNCH
import dev.`as`.recipes.search.SearchResult
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.RecipeForListUI
import dev.`as`.recipes.utils.RecipeMapper
import dev.`as`.recipes.utils.Utils

import io.reactivex.observers.DisposableObserver

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class SelectRecipesViewModel(val repository: Repository, private val connectivityManager: ConnectivityManager) : BaseViewModel() {


    /**
     * Runs the offline searchRecipesSimple calls off the calling thread; it is shut down in
     * onCleared.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(2)

    /**
     * Carries the latest result from either search path; values are posted because they can arrive
     * from background threads.
     */
    internal val loadSearchResults: MutableLiveData<SearchResult> = MutableLiveData<SearchResult>()

    /**
     * Grows with every page that loadRecipes receives, across all meal types, and is never cleared
     * here; it is reused as the result list for short queries and when the search stream
     * completes.
     */
    private var initialSearchRecipes: MutableList<RecipeWithIngredients> = mutableListOf()

    internal val recipesList: MutableLiveData<List<RecipeForListUI>> = MutableLiveData<List<RecipeForListUI>>()

    init {

        // Subscribed once for the view model's lifetime; results pushed by the repository after
        // executeSearch feeds searchSubject arrive here.
        compositeDisposable.add(
            repository.searchObservable.subscribeWith(object : DisposableObserver<SearchResult>() {
                override fun onComplete() {
                    // On completion the accumulated recipes are shown again with an empty query.
                    loadSearchResults.postValue(SearchResult(initialSearchRecipes, ""))
                }

                override fun onError(e: Throwable) {
                    // An error produces an empty list with the query "error", so observers can
                    // tell it apart from a search with no matches.
                    loadSearchResults.postValue(SearchResult(listOf(), "error"))
                }

                override fun onNext(result: SearchResult) {
                    // Queries shorter than two characters fall back to the initially loaded recipes
                    if (result.query == "less_than_2") {
                        loadSearchResults.postValue(SearchResult(initialSearchRecipes, ""))
                    } else {
                        loadSearchResults.postValue(result)
                    }

                }

            })
        )
    }

    private fun executeSearch(query: String) {
        // The network check picks the path: online queries return asynchronously through the init
        // observer, offline ones are answered below.
        if (Utils.hasNetworkConnection(connectivityManager)) {
            repository.searchSubject?.onNext(query)
        } else {
            if(query.length<2) {
                // setValue delivers synchronously on the calling thread, which LiveData requires
                // to be the main thread; for example, offline query "a" has length 1, so the
                // initial recipes are shown at once.
                loadSearchResults.setValue(SearchResult(initialSearchRecipes, query = "less_than_2"))
            } else {
                // Local queries of two or more characters hit the repository on the pool, and the
                // result is posted together with the query it answers.
                executorService.execute {
                    loadSearchResults.postValue(SearchResult(repository.searchRecipesSimple(query), query))
                }
            }
        }
    }

    /**
     * Each branch requests one page for its meal type, appends its database form to
     * initialSearchRecipes and posts only that page to recipesList; a type matching no branch
     * loads nothing.
     */
    fun loadRecipes(type: Int, page: Int) {
        when(type) {
            TYPE_BREAKFAST -> {
                compositeDisposable.add(
                    repository.getRecipesByTagId(192, 11, page).toObservable().subscribeWith(object : DisposableObserver<List<RecipeForListUI>>() {
                        override fun onComplete() {
                        }
                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(recipes: List<RecipeForListUI>) {
                            // Converted to the database form so the list can be used directly as
                            // SearchResult content.
                            initialSearchRecipes.addAll(recipes.map { RecipeMapper.mapListToDb(it) })
                            recipesList.postValue(recipes)                        }
                    })
                )
            }

            TYPE_LUNCH -> {
                compositeDisposable.add(
                    repository.getRecipesByCategoryId(9, page).toObservable().subscribeWith(object : DisposableObserver<List<RecipeForListUI>>() {
                        override fun onComplete() {
                        }
                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(recipes: List<RecipeForListUI>) {
                            initialSearchRecipes.addAll(recipes.map { RecipeMapper.mapListToDb(it) })
                            recipesList.postValue(recipes)                        }
                    })
                )
            }

            TYPE_DINNER -> {
                compositeDisposable.add(
                    repository.getRecipesByCategoryId(11, page).toObservable().subscribeWith(object : DisposableObserver<List<RecipeForListUI>>() {
                        override fun onComplete() {
                        }
                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(recipes: List<RecipeForListUI>) {
                            initialSearchRecipes.addAll(recipes.map { RecipeMapper.mapListToDb(it) })
                            recipesList.postValue(recipes)                        }
                    })
                )
            }

            TYPE_AFTERNOONSNACK -> {
                compositeDisposable.add(
                    repository.getRecipesByTagId(140, 11, page).toObservable().subscribeWith(object : DisposableObserver<List<RecipeForListUI>>() {
                    override fun onComplete() {
                    }
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(recipes: List<RecipeForListUI>) {
                        initialSearchRecipes.addAll(recipes.map { RecipeMapper.mapListToDb(it) })
                        recipesList.postValue(recipes)
                    }
                })
                )
        }
        }
    }



    internal fun onSearchQueryChanged(newQuery: String) {
        executeSearch(newQuery)
    }

    override fun onCleared() {
        // Queued tasks still run after shutdown, but new ones are not accepted.
        executorService.shutdown()
        super.onCleared()
    }

}

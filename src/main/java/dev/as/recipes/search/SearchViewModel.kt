/*
 * Turns search queries into SearchResult values on one LiveData. Online queries go through the
 * repository's search subject, and offline queries run as a direct background query. loadHistory
 * fills a fallback list that is shown when a query is too short, when the search stream completes,
 * or when the short-query sentinel arrives. If loadHistory has not succeeded yet, that fallback is
 * an empty list.
 */
package dev.`as`.recipes.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.joins.RecipeWithIngredients
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.SimpleLogUtils
import dev.`as`.recipes.utils.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class SearchViewModel(val repository: Repository, private val context: Context) : BaseViewModel() {

    /**
     * Single output for history, search results and errors. Background paths use postValue, but
     * the offline short-query path sets the value directly.
     */
    internal val loadSearchResults: MutableLiveData<SearchResult> = MutableLiveData()

    /**
     * Fallback list. Only a non-empty history result replaces it, so a later empty or failed load
     * keeps the previous list.
     */
    private var initialSearchRecipes: List<RecipeWithIngredients> = mutableListOf()

    init {
        compositeDisposable.add(
                repository.searchObservable
                        .subscribeWith(object : DisposableObserver<SearchResult>() {
                            override fun onComplete() {
                                loadSearchResults.postValue(SearchResult(initialSearchRecipes, ""))
                            }

                            override fun onError(e: Throwable) {
                                // After onError this observer is finished, so later online queries
                                // pushed to the subject post nothing here.
                                loadSearchResults.postValue(SearchResult(emptyList(), "", false, e.message))
                            }

                            override fun onNext(result: SearchResult) {
                                // "less_than_2" marks a query too short to search; show the initial list instead
                                if (result.query == "less_than_2") {
                                    loadSearchResults.postValue(SearchResult(initialSearchRecipes, ""))
                                } else {
                                    loadSearchResults.postValue(result)
                                }
                            }
                        }))
    }

    /**
     * Online, the answer comes back through the init observer. Offline, the search runs here on
     * the io scheduler and is posted directly.
     */
    private fun executeSearch(query: String) {
        if (Utils.isInternetAvailable(context)) {
            // Because of the safe call, nothing is emitted or posted while searchSubject is null.
            repository.searchSubject?.onNext(query)

        } else {
            if (query.length < 2) {
                // For example, "a" offline yields the fallback list with the sentinel as its
                // query. Setting value needs the main thread.
                loadSearchResults.value = SearchResult(initialSearchRecipes, "less_than_2")
                return
            }
            compositeDisposable.add(
                    Observable.fromCallable(Callable { repository.searchRecipesSimple(query) })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                                loadSearchResults.postValue(SearchResult(it, query))
                            }))
        }


    }

    /**
     * Any failure is logged and turned into an empty result carrying the error message, so exactly
     * one value is posted.
     */
    fun loadHistory() {
        compositeDisposable.add(
                Observable.fromCallable(Callable {
                    if (Utils.isInternetAvailable(context)) {
                        return@Callable repository.prePopulateSearch()
                    } else {
                        // Offline, recipes are inserted locally first when fewer than 800 have a
                        // server id.
                        if (repository.countOfServerIdRecipes() < 800) {
                            repository.insertAllRecipesOffline()
                        }
                        return@Callable repository.prePopulateSearch()
                    }

                }).onErrorResumeNext { it: Throwable ->
                        SimpleLogUtils.logException(it)
                        Observable.just(SearchResult(emptyList(), "", true, it.message))
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                            if (it.recipeWithIngredients.isNotEmpty()) {
                                initialSearchRecipes = it.recipeWithIngredients
                            }
                            loadSearchResults.postValue(it)
                        }))
    }

    internal fun onSearchQueryChanged(searchQuery: String) {
        executeSearch(searchQuery)
    }

}

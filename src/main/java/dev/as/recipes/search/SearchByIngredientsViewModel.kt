/*
 * Connects the Repository's Rx streams to ingredientsSelection, a LiveData the screen observes.
 * initForPrepare subscribes to the stored selection count, which starts a network fetch when
 * nothing is stored, and to the stream of search results. Queries enter through
 * onSearchIngredientQuery and are pushed into the repository's subject, and their results come
 * back through that second subscription. Every subscription is added to compositeDisposable, and
 * results are delivered with postValue, which is safe from any thread.
 */
package dev.`as`.recipes.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.Utils
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class SearchByIngredientsViewModel(val repository: Repository, private val context: Context) : BaseViewModel() {

    internal val ingredientsSelection = MutableLiveData<SearchIngredientResult>()

    private fun executeSearch(query: String) {
        // The safe call means a null subject drops the query with no error.
        repository.searchSubjectSelection?.onNext(query)
    }

    private fun requestIngredientSelection() {
        compositeDisposable.add(repository
                .requestIngredientSelection()
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(aBoolean: Boolean?) {
                        // The Boolean is ignored, so every emission posts the same empty result.
                        ingredientsSelection.postValue(SearchIngredientResult(listOf(), ""));
                    }

                }))
    }

    /**
     * Call this before sending queries, or their results reach no observer.
     */
    fun initForPrepare() {
        compositeDisposable.add(repository.selectionIngredientsCount
                .subscribeOn(Schedulers.io())
                .subscribe { integer ->
                    // nothing stored yet: fetch the selection when online
                    if (integer != null && integer == 0 && Utils.isInternetAvailable(context)) {
                        requestIngredientSelection()
                    } else {
                        ingredientsSelection.postValue(SearchIngredientResult(listOf(), ""))
                    }
                })
        compositeDisposable.add(repository.searchSelectionObservable
                .subscribeWith(object : DisposableObserver<SearchIngredientResult>() {

                    override fun onNext(result: SearchIngredientResult) {
                        // This query string acts as a marker and is turned into an empty result
                        // with an empty query.
                        if (result.query == "less_than_2") {
                            ingredientsSelection.postValue(SearchIngredientResult(listOf(), ""))
                        } else {
                            ingredientsSelection.postValue(result)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The query is set to "error" and the exception message is attached. After
                        // onError this observer receives no further results.
                        ingredientsSelection.postValue(SearchIngredientResult(listOf(), "error", e.message))
                    }

                    override fun onComplete() {
                        // Completion clears the shown selection in the same way as an empty
                        // result.
                        ingredientsSelection.postValue(SearchIngredientResult(listOf(), ""))
                    }
                }))
    }

    internal fun onSearchIngredientQuery(newQuery: String) {
        executeSearch(newQuery)
    }
}

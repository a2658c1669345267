/*
 * Turns repository streams into one LiveData of selection results that the fragment observes.
 * initForPrepare first reads selectionIngredientsCount: a count of 0 with internet available
 * triggers a fetch of the ingredient selection, and any other case posts an empty result. It also
 * subscribes to searchSelectionObservable, whose results come from queries that
 * onSearchIngredientQuery pushes into searchSubjectSelection. Every callback shown posts a value,
 * including completion and error, so the observer's loading state ends.
 */
package dev.`as`.recipes.search.by_ingr

import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.SearchByIngredientSelectionResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class SearchByIngredientsViewModel(
    val repository: Repository,
    val networkHelper: NetworkHelper
) : BaseViewModel() {
    /**
     * postValue is used because the count subscription runs on the io scheduler, off the main
     * thread.
     */
    internal val ingredientsSelection = MutableLiveData<SearchByIngredientSelectionResult>()

    private fun executeSearch(query: String) {
        // If the repository exposes no subject, the query is dropped.
        repository.searchSubjectSelection?.onNext(query)
    }

    private fun requestIngredientSelection() {
        val single = repository.requestIngredientSelection().observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(
            single.subscribe {
                ingredientsSelection.postValue(
                    SearchByIngredientSelectionResult(emptyList(), "")
                )
            }
        )
    }

    fun initForPrepare() {
        compositeDisposable.add(repository.selectionIngredientsCount.subscribeOn(Schedulers.io()).subscribe {
            // A null or non-zero count, e.g. 12, posts an empty result at once, and so does a
            // count of 0 while offline; only 0 while online fetches.
            if(it ==null || it != 0 || networkHelper.isInternetAvailable().not()){
                ingredientsSelection.postValue(
                    SearchByIngredientSelectionResult(emptyList(), "")
                )
            } else {
                requestIngredientSelection()
            }
        })


        compositeDisposable.add(
            repository.searchSelectionObservable.subscribeWith(object : DisposableObserver<SearchByIngredientSelectionResult>() {
                override fun onNext(result: SearchByIngredientSelectionResult) {
                    // The "less_than_2" query marker becomes an empty result with an empty query.
                    if (result.query == "less_than_2") {
                        ingredientsSelection.postValue(
                            SearchByIngredientSelectionResult(emptyList(), "")
                        )
                    } else {
                        ingredientsSelection.postValue(result)
                    }
                }

                override fun onComplete() {
                    ingredientsSelection.postValue(
                        SearchByIngredientSelectionResult(emptyList(), "")
                    )
                }

                override fun onError(e: Throwable) {
                    // Error results carry the query "error" plus the throwable's message.
                    ingredientsSelection.postValue(
                        SearchByIngredientSelectionResult(emptyList(), "error", e.message)
                    )
                }
            })
        )
    }


    internal fun onSearchIngredientQuery(query: String) {
        executeSearch(query)
    }
}

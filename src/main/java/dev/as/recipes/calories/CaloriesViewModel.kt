/*
 * Backs the calorie screen. prepareCalories fills the tables off the main thread and then builds
 * the first paged list. Every sort or category change replaces sortState and builds a new
 * itemsList, which the screen has to observe again. Search text goes into a subject whose pipeline
 * runs only the latest query and posts results to loadSearchResults on the main thread. All
 * subscriptions are kept in compositeDisposable.
 */
package dev.`as`.recipes.calories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import dev.`as`.recipes.calories.db.CalorieItem
import dev.`as`.recipes.calories.db.CaloriesCategory
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.log.MyLog
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The calorie table: itemsList is built anew for each order or category filter (so the screen
 * observes the new one), search results come for the latest query only.
 */
class CaloriesViewModel @Inject constructor(private val caloriesRepository: CaloriesRepository) : BaseViewModel() {

    /**
     * The list starts sorted by name ascending, with no category filter, which means all
     * categories.
     */
    var sortState = SortState(SortState.NAME, SortState.ASC, ArrayList())
    /**
     * itemsList is null until prepareCalories completes; each change replaces it.
     */
    var itemsList: LiveData<PagedList<CalorieItem>>? = null
    val categories: LiveData<List<CaloriesCategory>> = caloriesRepository.getCategories()
    val loadSearchResults = MutableLiveData<CaloriesSearchResult>()
    private val searchQueries = PublishSubject.create<String>()

    init {
        // switchMap drops a search that is still running when a new query arrives, so an old
        // result can't overwrite a newer one.
        compositeDisposable.add(searchQueries
            .switchMap { query ->
                if (query.length < 2) Observable.just(CaloriesSearchResult("less_than_2", emptyList()))
                else caloriesRepository.search(query).map { CaloriesSearchResult(query, it) }
                    .onErrorReturn { MyLog.error(TAG, it); CaloriesSearchResult("error", emptyList()) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadSearchResults.value = it })
    }

    /** Fills the tables on first use, then builds the list and calls onReady. */
    fun prepareCalories(onReady: () -> Unit) {
        // Only once the prefill has finished on the io thread is the list built, and onReady runs
        // after loadItems, so itemsList is set when it is called.
        compositeDisposable.add(Completable.fromAction { caloriesRepository.prefillIfEmpty() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadItems()
                onReady()
            }, { MyLog.error(TAG, it) }))
    }

    fun onSortingChanged(sort: SortState) {
        sortState = sort
        loadItems()
    }

    fun filterByCategory(category: CaloriesCategory, checked: Boolean) {
        // Removing an id that isn't in the list leaves it unchanged; checking the same category
        // twice adds its id twice.
        sortState.categories =
            if (checked) sortState.categories + category.calorieCatId else sortState.categories - category.calorieCatId
        loadItems()
    }

    fun onSearchQueryChanged(query: String) {
        searchQueries.onNext(query)
    }

    private fun loadItems() {
        // Each call creates a new LiveData, so observers of the previous one keep getting the old
        // order and filter.
        itemsList = LivePagedListBuilder(caloriesRepository.getItems(sortState), PAGE_SIZE).build()
    }

    companion object {
        const val TAG = "CaloriesVM"
        const val PAGE_SIZE = 20
    }
}

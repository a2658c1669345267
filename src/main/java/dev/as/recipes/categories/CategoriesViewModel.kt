/*
 * Feeds the categories screen through two LiveData fields: stored categories, filled with defaults
 * on first run, and trending recipes fetched over the network. Each request runs as an Rx chain
 * kept in compositeDisposable. Results reach observers through postValue; failures are only
 * logged, so the LiveData keeps its previous value.
 */
package dev.`as`.recipes.categories

import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.CategoriesRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.MostPopularUI
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.log.MyLog
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CategoriesViewModel(private val categoriesRepository: CategoriesRepository, private val repository: Repository, private val networkHelper: NetworkHelper) : BaseViewModel() {

    val categoriesLiveData: MutableLiveData<List<Category>> = MutableLiveData()
    val trendsLiveData: MutableLiveData<List<MostPopularUI>> = MutableLiveData()


    // Loads the categories in the background, pre-filling them first when none are stored yet.
    fun requestCategories() {
        compositeDisposable.add(Single.fromCallable { categoriesRepository.getCategories() }
                .flatMap {
                    if (it.isNotEmpty()) {
                        Single.just(it)
                    } else {
                        categoriesRepository.prefillCategories()
                        Single.just(categoriesRepository.getCategories())
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    categoriesLiveData.postValue(it)
                }, {
                    MyLog.error(TAG, it)
                }))
    }

    // Fetches the trends only while a connection is available.
    fun requestTrends() {
        if (networkHelper.isInternetAvailable()) {
            // There is no subscribeOn here, so the thread that does the fetch is decided inside
            // getTrends; when offline, nothing is requested and trendsLiveData is left unchanged.
            compositeDisposable.add(repository.getTrends()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        trendsLiveData.postValue(it)
                    }, {
                        MyLog.error(TAG, it)
                    }))
        }
    }

    companion object {
        const val TAG = "CategoriesVM"
    }
}

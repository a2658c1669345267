package dev.`as`.recipes.categories

import aa.a_2
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.CategoriesRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.persistence.Category
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.MostPopularUI
import dev.`as`.recipes.utils.NetworkHelper
import dev.`as`.recipes.utils.log.MyLog
import y9.r_2

class CategoriesViewModel(private val categoriesRepository: CategoriesRepository, private val repository: Repository, private val networkHelper: NetworkHelper) : BaseViewModel() {

    val categoriesLiveData: MutableLiveData<List<Category>> = MutableLiveData()
    val trendsLiveData: MutableLiveData<List<MostPopularUI>> = MutableLiveData()


    // Loads the categories in the background, pre-filling them first when none are stored yet.
    fun requestCategories() {
        compositeDisposable.b(r_2.f { categoriesRepository.getCategories() }
                .e {
                    // An empty table triggers the prefill and then a second read. Whatever that
                    // read returns is posted, even if it is still empty.
                    if (it.isNotEmpty()) {
                        r_2.g(it)
                    } else {
                        categoriesRepository.prefillCategories()
                        r_2.g(categoriesRepository.getCategories())
                    }
                }
                .m(ra.a_2.c())
                .i(a_2.a())
                .k({
                    // postValue delivers the result from any thread.
                    categoriesLiveData.postValue(it)
                }, {
                    // Failures are only logged. categoriesLiveData keeps its previous value, or
                    // none.
                    MyLog.error(TAG, it)
                }))
    }

    // Fetches the trends only while a connection is available.
    fun requestTrends() {
        // Offline, no request is made and trendsLiveData is left unchanged.
        if (networkHelper.isInternetAvailable()) {
            compositeDisposable.b(repository.getTrends()
                    .i(a_2.a())
                    .k({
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

/*
 * Connects the shopping list screen to its repositories. It exposes the saved list as LiveData and
 * runs adds, deletes and the name and server-id fix as RxJava Completables. Each subscription is
 * added to compositeDisposable, which it inherits from BaseViewModel.
 */
package dev.`as`.recipes.shop_list

import androidx.lifecycle.LiveData
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.ShopListRepository
import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.shop_list.ShopListWrapper
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ShopListViewModel(private val shopListRepository: ShopListRepository,
                        private val repository: Repository) : BaseViewModel() {
    /**
     * Fetched once when the view model is built, so the fragment's view observes this same
     * instance each time the fragment's view is recreated.
     */
    internal val shopListResultLiveData: LiveData<List<ShopListWrapper>> = shopListRepository.getAllShoppingListItems()

    /**
     * Writes a hand-typed product on the io scheduler and invokes callBack, if one is given, once
     * the insert completes.
     */
    fun addNewProduct(ingr: String, count: String, callBack: (() -> Unit)?) {
        compositeDisposable.add(
                Completable.fromAction {
                    val item = ShopListItem()
                    // Zero ids mark an item typed by the user; the fragment's recipe click opens a
                    // recipe only for ids above zero.
                    item.ingredientId = 0
                    item.recipeId = 0
                    item.name = ingr
                    item.count = count
                    shopListRepository.addToShoppingList(item)
                }.subscribeOn(Schedulers.io())
                        .subscribe {
                            if (callBack != null) {
                                callBack()
                            }
                        }
        )
    }

    fun deleteFromShoppingList(item: ShopListItem?) {
        // A null item is ignored and no work is scheduled.
        if (item != null) {
            compositeDisposable.add(
                    Completable.fromAction { shopListRepository.deleteFromShoppingList(item) }.subscribeOn(Schedulers.io()).subscribe())
        }
    }

    /**
     * The fragment starts observing the shop list only from inside callBack, so the list is not
     * shown until this step calls it (also when the fix fails).
     */
    fun fixNamesAndServerId(callBack: () -> Unit) {
        compositeDisposable.add(
        repository.fixShopListAddNameAndServerId()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callBack() }, { callBack() }))
    }
}

/*
 * Loads one recipe's detail by server id and exposes the recipe, its shopping-list rows, its
 * private note and its favorite flag as LiveData for the detail screen. customInit starts the
 * chain. Each emission of getRecipeDetail posts the recipe, attaches the shop-list source and
 * resolves the favorite flag. The same emission runs the notes server-id fix before attaching the
 * note source, and runs the shop-list ingredient fix before saving any fetched server copy. The
 * other public methods write favorites, notes and shopping-list rows on the io scheduler, and
 * every subscription is held in compositeDisposable.
 */
package dev.`as`.recipes.recipe_detail

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dev.`as`.recipes.db.NotesRepository
import dev.`as`.recipes.db.Repository
import dev.`as`.recipes.db.ShopListRepository
import dev.`as`.recipes.db.persistence.Note
import dev.`as`.recipes.db.persistence.ShopListItem
import dev.`as`.recipes.utils.BaseViewModel
import dev.`as`.recipes.utils.DetailData
import dev.`as`.recipes.utils.RecipeFullForDetailUi
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers.io

class DetailViewModel(
    val repository: Repository,
    private val shopListRepository: ShopListRepository,
    private val notesRepository: NotesRepository,
) :
    BaseViewModel() {

  var recipeLiveData: MutableLiveData<RecipeFullForDetailUi> = MutableLiveData()

  var privateNotes: MediatorLiveData<Note> = MediatorLiveData()

  var shopListItemLiveData: MediatorLiveData<List<ShopListItem>> = MediatorLiveData()
  val favoriteLiveData: MutableLiveData<Boolean> = MutableLiveData()

  /**
   * Every emission of getRecipeDetail repeats all the steps below, so a second emission adds
   * further mediator sources and subscriptions.
   */
  fun customInit(serverId: Long) {
    compositeDisposable.add(
      repository.getRecipeDetail(serverId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { data ->
          recipeLiveData.postValue(data.recipeFullForDetailUi)

          // Assigning value directly is valid because observeOn has moved this block to the main
          // thread. The mediator forwards rows only while something observes shopListItemLiveData.
          shopListItemLiveData.addSource(
            shopListRepository.getAllShoppingListForRecipe(data.recipeFullForDetailUi.recipeItem.serverId)
          ) { shopListItemLiveData.value = it }

          fillFavorite(serverId)

          prepareNotes(
            callBack = fun(): () -> Unit {
              return {
                privateNotes.addSource(
                  notesRepository.getNoteByRecipeId(data.recipeFullForDetailUi.recipeItem.serverId)
                ) { privateNotes.value = it }
              }
            }()
          )

          fixShopListIfNeed(
            data,
            callBack = {
              // обновляем рецепт с ресурса сервера
              if (data.recipeFullRest != null) {
                // Runs only after fixShopListAddIngrServerId emits and only when a server copy
                // came with the detail. The save result is discarded.
                compositeDisposable.add(
                  Maybe.fromCallable {
                    repository.saveRemoteRecipe(listOf(data.recipeFullRest))
                  }.subscribeOn(io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {}
                )
              }
            }
          )
        }
    )
  }

  private fun fillFavorite(serverId: Long) {
    // The favorite lookup waits for fixFavoritesAddServerIds to emit. If it never emits,
    // favoriteLiveData keeps its previous value. The callable returns a non-null Boolean, so the
    // Maybe always emits true or false.
    compositeDisposable.add(repository.fixFavoritesAddServerIds().flatMap {
      Maybe.fromCallable {
        repository.getFavoriteForRecipe(serverId) != null
      }
    }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { favorite: Boolean? ->
        favoriteLiveData.postValue(favorite)
      }
    )
  }

  fun insertFavorite(recipeId: Long) {
    compositeDisposable.add(
      Completable.fromCallable {
        repository.addRecipeToFavorites(recipeId)
      }.subscribeOn(io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          // The flag flips to true only after addRecipeToFavorites finishes without error.
          favoriteLiveData.postValue(true)
        },
    )
  }

  fun removeFavorite(recipeId: Long) {
    compositeDisposable.add(
      Completable.fromAction {
        repository.removeFavorite(recipeId)
      }.subscribeOn(io())
        .subscribe {
          // There is no observeOn here, so postValue is called from the io thread. postValue hands
          // the value to the main thread.
          favoriteLiveData.postValue(false)
        },
    )
  }

  fun insertNote(note: Note) {
    compositeDisposable.add(
      Completable.fromAction { notesRepository.insertNote(note) }
        .subscribeOn(io())
        .subscribe {}
    )
  }

  /**
   * A null id means the note was never stored, so nothing is deleted.
   */
  fun removeNote(id: Long?) {
    id?.let {
      compositeDisposable.add(
        Completable.fromAction { notesRepository.deleteNote(id) }
          .subscribeOn(io())
          .subscribe {}
      )
    }
  }

  private fun fixShopListIfNeed(
    data: DetailData,
    callBack: () -> Unit
  ) {
    // addAll receives a single disposable here, which makes it behave like add.
    compositeDisposable.addAll(
      repository.fixShopListAddIngrServerId(
        data.recipeFullForDetailUi.recipeItem.serverId,
        data.recipeFullForDetailUi.ingredients
      ).observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          callBack()
        }
    )
  }

  private fun prepareNotes(callBack: () -> Unit) {
    compositeDisposable.addAll(
      repository.fixNotesAddServerId().observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          callBack()
        }
    )
  }

  fun addToShoppingList(shopListItem: ShopListItem) {
    compositeDisposable.add(Completable.fromAction { shopListRepository.addToShoppingList(shopListItem) }
      .subscribeOn(io())
      .subscribe {},
    )
  }

  fun deleteFromShoppingList(shopListItem: ShopListItem) {
    compositeDisposable.add(Completable.fromAction { shopListRepository.deleteFromShoppingList(shopListItem) }
      .subscribeOn(io())
      .subscribe {},
    )
  }

  /**
   * The whole list is passed to the repository in one call, together with the recipe id.
   */
  fun addAllToShopList(recipeId: Long, items: List<ShopListItem>) {
    compositeDisposable.add(Completable.fromAction { shopListRepository.addAllToShopList(recipeId, items) }
      .subscribeOn(io())
      .subscribe {},
    )
  }

  /**
   * Removes shopping-list rows by recipe id. shopListItemLiveData learns of the change only
   * through its mediator source.
   */
  fun deleteAllFromShoppingList(recipeId: Long) {
    compositeDisposable.add(Completable.fromAction { shopListRepository.deleteAllFromShoppingList(recipeId) }
      .subscribeOn(io())
      .subscribe {},
    )
  }
}

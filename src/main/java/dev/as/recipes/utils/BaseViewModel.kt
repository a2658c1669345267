/*
 * Subclasses add their Rx subscriptions to compositeDisposable, and clearing the view model
 * disposes all of them, so none outlives it.
 */
package dev.`as`.recipes.utils

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

/** Holds the view model's subscriptions and disposes them when the view model is cleared. */
abstract class BaseViewModel : ViewModel() {
    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}

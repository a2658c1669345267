/*
 * Callers branch on these cases to show a load's state. successOr reads only a Success's data: any
 * other case, or a Success that holds null, gives the fallback.
 */
package dev.`as`.recipes.utils

/**
 * A value that is loading, loaded or failed. PurchaseAds and RewardedOneDay tell that ads were
 * removed by a purchase or by a watched rewarded ad.
 */
sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()
    object PurchaseAds : Result<Nothing>()
    object RewardedOneDay : Result<Nothing>()
}

/** The data of a Success, else fallback. */
fun <T> Result<T>.successOr(fallback: T): T = (this as? Result.Success<T>)?.data ?: fallback

/*
 * Models a billing outcome as a success carrying data, an error carrying a message, or a bare
 * purchased marker.
 */
package dev.`as`.recipes.utils

sealed class AppBillingResult<out R> {

    data class Success<out T>(val data: T) : AppBillingResult<T>()
    /**
     * Typed as Nothing so that, with the covariant parameter, one Error or Purchased fits any
     * AppBillingResult<R>.
     */
    data class Error(val msg:String) : AppBillingResult<Nothing>()
    object Purchased : AppBillingResult<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$msg]"
            Purchased -> "Purchased"
        }
    }
}

@file:JvmName("AppBillingResultKt")

package dev.`as`.recipes.utils

/**
 * `true` if [AppBillingResult] is of type [Success] & holds non-null [Success.data].
 */
val AppBillingResult<*>.succeeded
    get() = this is AppBillingResult.Success && data != null

// In out classes only value related to T can exist its safe to cast it UNCHECKED_CAST
@Suppress("UNCHECKED_CAST")
fun <T> AppBillingResult<T>.successOr(fallback: T): T {
    // A Success holding null data also returns fallback; the elvis check cannot distinguish them.
    return (this as? AppBillingResult.Success<T>)?.data ?: fallback
}

/*
 * An IllegalAccessException, so not a RuntimeException, for sku details failures.
 */
package dev.`as`.recipes.subscription.execeptions

class BillingFailedQuerySkuDetails(message: String?) : IllegalAccessException(message)

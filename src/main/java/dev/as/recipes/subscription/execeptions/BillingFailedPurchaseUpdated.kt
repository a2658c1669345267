/*
 * Shares the UnsupportedOperationException base with acknowledgement failures; message may be
 * null.
 */
package dev.`as`.recipes.subscription.execeptions

class BillingFailedPurchaseUpdated(message: String?) : UnsupportedOperationException(message)

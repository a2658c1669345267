/*
 * A RuntimeException, via UnsupportedOperationException, for failed billing acknowledgement;
 * nullable message.
 */
package dev.`as`.recipes.subscription.execeptions

class BillingFailedAcknowledge(message: String?) : UnsupportedOperationException(message)

/*
 * IllegalAccessException subtype for subscription launch failure; nullable message passes through.
 */
package dev.`as`.recipes.subscription.execeptions

class BillingLaunchSubscriptionFailed(message: String?) : IllegalAccessException(message)

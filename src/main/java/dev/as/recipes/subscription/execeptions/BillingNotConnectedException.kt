/*
 * IllegalAccessException subtype built without a message, so its message is null.
 */
package dev.`as`.recipes.subscription.execeptions

class BillingNotConnectedException : IllegalAccessException()

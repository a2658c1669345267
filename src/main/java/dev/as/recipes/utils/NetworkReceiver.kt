/*
 * On every connectivity broadcast, asks NetworkHelper whether the device is online. Only if it is
 * does it start the billing connection again, so offline broadcasts do nothing.
 */
package dev.`as`.recipes.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hears connectivity changes, to reconnect billing once the device is online again. */
class NetworkReceiver(private val billing: BillingClientWrapper, private val networkHelper: NetworkHelper) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (networkHelper.isInternetAvailable()) billing.startConnection()
    }
}

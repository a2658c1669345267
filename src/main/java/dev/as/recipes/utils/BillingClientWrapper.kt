/*
 * Wraps one BillingClient and acts as its PurchasesUpdatedListener. startConnection must come
 * first: when setup succeeds, refreshPurchases reads the owned in-app and subscription purchases,
 * acknowledges any not yet acknowledged, and posts whether any exist to the application's
 * adsLiveData. querySkuDetails fills products from two asynchronous queries, and launchBillingFlow
 * opens one of those products. A finished purchase arrives in onPurchasesUpdated, which
 * acknowledges it and posts Result.PurchaseAds.
 */
package dev.`as`.recipes.utils

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import dev.`as`.recipes.MainApplication
import dev.`as`.recipes.ad.PayWallData
import dev.`as`.recipes.subscription.execeptions.BillingFailedAcknowledge
import dev.`as`.recipes.subscription.execeptions.BillingFailedPurchaseUpdated
import dev.`as`.recipes.subscription.execeptions.BillingFailedQuerySkuDetails
import dev.`as`.recipes.subscription.execeptions.BillingFailedSetUp
import dev.`as`.recipes.subscription.execeptions.BillingLaunchSubscriptionFailed
import dev.`as`.recipes.subscription.execeptions.BillingNotConnectedException
import dev.`as`.recipes.utils.log.MyLog

/**
 * The app's purchases through Play billing: the paywall's products, buying one, and the
 * application's adsLiveData, Success(true) while a purchase removes the ads.
 */
class BillingClientWrapper(private val context: Context) : PurchasesUpdatedListener {

    /**
     * Built once, with this object as the listener for purchases started by launchBillingFlow.
     */
    private val client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()

    /** The paywall's products, once asked for. */
    val products = MutableLiveData<AppBillingResult<List<SkuDetails>>>()

    /**
     * A getter, so the LiveData is looked up on each use; the application context must be a
     * MainApplication.
     */
    private val adsLiveData
        get() = (context.applicationContext as MainApplication).adsLiveData

    /** Connects, then tells whether the ads are removed; a connected client only checks again. */
    fun startConnection() {
        // A client that is already connected skips setup and only reads the purchases again.
        if (client.isReady) {
            refreshPurchases()
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) {
                    refreshPurchases()
                } else {
                    val error = BillingFailedSetUp(result.debugMessage)
                    MyLog.error(TAG, error)
                    // A failed setup reaches observers as an error, with the BillingFailedSetUp as
                    // the cause of an IllegalArgumentException.
                    adsLiveData.postValue(Result.Error(IllegalArgumentException(error)))
                }
            }

            // A later startConnection sees isReady false and runs setup again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun endConnection() = client.endConnection()

    private fun refreshPurchases() {
        // Both product types are read synchronously and merged, so any purchased in-app item or
        // subscription counts.
        val owned = listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS)
            .flatMap { client.queryPurchases(it).purchasesList.orEmpty() }
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        owned.filter { !it.isAcknowledged }.forEach { acknowledge(it) }
        // Example: one purchased subscription posts Success(true); no purchases post
        // Success(false).
        adsLiveData.postValue(Result.Success(owned.isNotEmpty()))
    }

    /** Asks for the paywall's products: the ad removal and the subscriptions. */
    fun querySkuDetails() {
        // A client that is not connected gets an error right away, and the request is not queued.
        if (!client.isReady) {
            products.postValue(AppBillingResult.Error(BillingNotConnectedException().toString()))
            return
        }
        val found = mutableListOf<SkuDetails>()
        val asks = listOf(
            BillingClient.SkuType.INAPP to listOf(PayWallData.inAppAllTime),
            BillingClient.SkuType.SUBS to listOf(PayWallData.subscriptionMonthly, PayWallData.subscription3Month, PayWallData.subscriptionAnnual)
        )
        // Counts answers so that products is posted once, after both queries. Example: if the
        // in-app query fails and the subscription query returns three products, the result is
        // Success with those three.
        var answered = 0
        asks.forEach { (type, skus) ->
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()) { result, details ->
                if (result.responseCode == BillingResponseCode.OK) {
                    found += details.orEmpty()
                } else {
                    MyLog.error(TAG, BillingFailedQuerySkuDetails(result.debugMessage))
                }
                if (++answered == asks.size) {
                    // An error is posted only when nothing was found; it carries the debug message
                    // of whichever query answered last.
                    products.postValue(if (found.isEmpty()) AppBillingResult.Error(result.debugMessage) else AppBillingResult.Success(found.toList()))
                }
            }
        }
    }

    /** Opens Play's purchase screen for the product. */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
        // A failed launch is only logged, and nothing is posted to observers.
        if (result.responseCode != BillingResponseCode.OK) {
            MyLog.error(TAG, BillingLaunchSubscriptionFailed(result.debugMessage))
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancel does nothing, and other failures are only logged.
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                val bought = purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                bought.filter { !it.isAcknowledged }.forEach { acknowledge(it) }
                // Only a non-empty list of purchased items posts PurchaseAds; an OK answer with
                // none posts nothing.
                if (bought.isNotEmpty()) adsLiveData.postValue(Result.PurchaseAds)
            }
            BillingResponseCode.USER_CANCELED -> {}
            else -> MyLog.error(TAG, BillingFailedPurchaseUpdated(result.debugMessage))
        }
    }

    private fun acknowledge(purchase: Purchase) {
        // Acknowledging is asynchronous, and a failure is only logged.
        client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result ->
            if (result.responseCode != BillingResponseCode.OK) MyLog.error(TAG, BillingFailedAcknowledge(result.debugMessage))
        }
    }

    companion object {
        private const val TAG = "Billing"
    }
}

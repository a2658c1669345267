// Stand-in for Google Play Billing (not served here): always answers unpaid; only a test's own hook makes a sku owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Connects at once (OK). querySkuDetailsAsync answers made-up details (price "$0.99") for every
 * sku asked. queryPurchases answers no purchases. launchBillingFlow answers USER_CANCELED to the
 * PurchasesUpdatedListener. Only {@link #testPurchasedSkus}, set by a test, changes that: those
 * skus are answered as purchased and acknowledged by queryPurchases of their type, and
 * launchBillingFlow for one of them answers OK with that purchase. Callbacks are posted to the
 * main looper.
 */
public class BillingClient {
    /** Test hook, set only by a test: the skus to answer as purchased, each with its SkuType. */
    public static volatile Map<String, String> testPurchasedSkus = Collections.emptyMap();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Never calls onBillingServiceDisconnected later on, which Play Billing calls when its service
     * connection is lost.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(ok()));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) list.add(new SkuDetails(sku, "$0.99", sku + " (stand-in)"));
        main.post(() -> listener.onSkuDetailsResponse(ok(), list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        String sku = params.getSku();
        final BillingResult answer;
        final List<Purchase> purchases;
        if (sku != null && testPurchasedSkus.containsKey(sku)) {
            answer = ok();
            purchases = Collections.singletonList(new Purchase(sku));
        } else {
            answer = new BillingResult(BillingResponseCode.USER_CANCELED, "Nothing is bought (stand-in)");
            purchases = null;
        }
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, purchases));
        return ok();
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(null);
        List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, String> owned : testPurchasedSkus.entrySet()) {
            if (owned.getValue().equals(skuType)) list.add(new Purchase(owned.getKey()));
        }
        return new Purchase.PurchasesResult(list);
    }

    /**
     * Ignores params and answers OK for any purchase while ready, whereas Play Billing
     * acknowledges the purchase that the token names.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult r = ready ? ok() : disconnected();
        main.post(() -> listener.onAcknowledgePurchaseResponse(r));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected (stand-in)");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {}

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no listener and without enablePendingPurchases, whereas Play Billing's
         * build() throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {}
    }
}

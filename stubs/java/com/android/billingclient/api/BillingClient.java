// Stand-in for Google Play Billing (not served here): always answers unpaid; only a test's own hook makes a sku owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Connects at once (OK). querySkuDetailsAsync answers made-up details (price "$0.99") for every
 * sku asked. queryPurchases answers no purchases. launchBillingFlow answers USER_CANCELED to the
 * PurchasesUpdatedListener. Only {@link #testPurchasedSkus}, set by a test, changes that: those
 * skus are answered as purchased and acknowledged by queryPurchases, and launchBillingFlow for
 * one of them answers OK with that purchase. All callbacks are posted to the main looper.
 */
public class BillingClient {
    /**
     * Test hook, set only by a test: skus to answer as purchased (for any sku type). Empty by
     * default; nothing in the stand-in sets it.
     */
    public static volatile Set<String> testPurchasedSkus = Collections.emptySet();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        BillingResult ok = result(BillingResponseCode.OK, "");
        main.post(() -> listener.onBillingSetupFinished(ok));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            BillingResult r = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected (stand-in)");
            main.post(() -> listener.onSkuDetailsResponse(r, null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            list.add(makeSkuDetails(sku, params.getSkuType()));
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        main.post(() -> listener.onSkuDetailsResponse(ok, list));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected (stand-in)");
        }
        String sku = params.getSku();
        Set<String> paid = testPurchasedSkus;
        final BillingResult answer;
        final List<Purchase> purchases;
        if (sku != null && paid != null && paid.contains(sku)) {
            answer = result(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(makePurchase(sku));
        } else {
            answer = result(BillingResponseCode.USER_CANCELED, "Nothing is bought (stand-in)");
            purchases = null;
        }
        if (purchasesUpdatedListener != null) {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(answer, purchases));
        }
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected (stand-in)"), null);
        }
        List<Purchase> list = new ArrayList<>();
        Set<String> paid = testPurchasedSkus;
        if (paid != null) {
            for (String sku : paid) list.add(makePurchase(sku));
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult r = ready
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected (stand-in)");
        main.post(() -> listener.onAcknowledgePurchaseResponse(r));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static SkuDetails makeSkuDetails(String sku, String type) {
        try {
            JSONObject o = new JSONObject();
            o.put("productId", sku);
            o.put("type", type == null ? SkuType.INAPP : type);
            o.put("price", "$0.99");
            o.put("price_amount_micros", 990000L);
            o.put("price_currency_code", "USD");
            o.put("title", sku + " (stand-in)");
            o.put("description", "Stand-in product " + sku);
            return new SkuDetails(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Purchase makePurchase(String sku) {
        try {
            JSONObject o = new JSONObject();
            o.put("orderId", "stand-in-order-" + sku);
            o.put("packageName", context != null ? context.getPackageName() : "");
            o.put("productId", sku);
            o.put("purchaseTime", 0L);
            o.put("purchaseState", 0);
            o.put("purchaseToken", "stand-in-token-" + sku);
            o.put("acknowledged", true);
            return new Purchase(o.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            return new BillingClient(context, listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {}
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {}
    }
}

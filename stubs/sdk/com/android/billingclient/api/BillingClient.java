package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing Library 1.x's client, with the members that PurchaseManager
 * calls. The store answers unpaid: a purchase flow ends as cancelled and a product query finds
 * nothing, unless a test's own call puts a product in {@link #catalogue} or sets the next
 * purchase's result. A product bought and not consumed is owned, and buying it again fails.
 * Answers are posted to the main looper.
 */
public class BillingClient {
    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The store's products: id to price, as the store formats it. Only tests put products here. */
    public static final Map<String, String> catalogue = new LinkedHashMap<>();
    /** Products bought and not consumed: id to purchase token. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    private static int nextPurchaseResult = BillingResponse.USER_CANCELED;
    private static int purchaseCount = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the result of the next purchase flow (after it, purchases are cancelled again). */
    public static void setNextPurchaseResult(int responseCode) {
        nextPurchaseResult = responseCode;
    }

    /** For tests: a store with no products, nothing owned, and purchases cancelled. */
    public static void reset() {
        catalogue.clear();
        owned.clear();
        nextPurchaseResult = BillingResponse.USER_CANCELED;
        purchaseCount = 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        handler.post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                if (catalogue.containsKey(sku)) {
                    found.add(new SkuDetails(sku, catalogue.get(sku)));
                }
            }
            responseListener.onSkuDetailsResponse(BillingResponse.OK, found);
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final String sku = params.getSku();
        final int result = owned.containsKey(sku) ? BillingResponse.ITEM_ALREADY_OWNED : nextPurchaseResult;
        nextPurchaseResult = BillingResponse.USER_CANCELED;
        handler.post(() -> {
            if (result != BillingResponse.OK) {
                listener.onPurchasesUpdated(result, null);
                return;
            }
            purchaseCount++;
            owned.put(sku, "token-" + purchaseCount);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(sku, owned.get(sku)));
            listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        handler.post(() -> {
            int result = owned.values().remove(purchaseToken) ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
            consumeListener.onConsumeResponse(result, purchaseToken);
        });
    }
}

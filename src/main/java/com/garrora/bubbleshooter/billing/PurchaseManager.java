/*
 * Connects the billing client on demand and runs each price query or purchase once a connection
 * attempt ends. A purchase records its product id before its flow launches, and onPurchasesUpdated
 * matches the flow's outcome against that id, consuming consumable products before reporting
 * success. The client and the recorded id are shared by every request, and a later purchaseProduct
 * replaces the id that the next outcome is matched against.
 */
package com.garrora.bubbleshooter.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.garrora.bubbleshooter.BubbleShooterIce;
import com.garrora.bubbleshooter.LDJniHelper;

import java.util.Arrays;
import java.util.List;

/**
 * In-app purchases through Google Play billing. Requests that need the connection connect first
 * when there is none. Results reach the native side on the GL thread.
 */
public class PurchaseManager implements PurchasesUpdatedListener {
    private static PurchaseManager instance = null;
    /**
     * Built on the first request with the activity as context and this object as listener, so
     * purchase outcomes arrive in onPurchasesUpdated.
     */
    private BillingClient billingClient = null;
    // The product of the purchase flow last launched; the flow's outcome does not name it.
    private String purchasingProductId = null;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public void init() {
        // Only opens the connection early; there is no request to run.
        executeServiceRequest(null);
    }

    /**
     * Runs the request once connected. A connection that fails still runs it, so that the
     * request reports its own failure.
     */
    private void executeServiceRequest(final Runnable request) {
        if (billingClient == null) {
            // Needs the activity to exist: before its onCreate, getInstance() returns null.
            billingClient = BillingClient.newBuilder(BubbleShooterIce.getInstance()).setListener(this).build();
        }
        // When already connected, the request runs at once, on the caller's thread.
        if (billingClient.isReady()) {
            if (request != null) {
                request.run();
            }
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (request != null) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The native side hears the products found and their prices, in one order, or the reason
     * when the query failed or found none.
     */
    public void requestLocalizedPrice(final String[] productList) {
        executeServiceRequest(new Runnable() {
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList(productList))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        // An OK answer with an empty list counts as a failure and reports "No
                        // products found", while a code of, say, 6 reports "Price request failed,
                        // response code 6".
                        if (responseCode == BillingResponse.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            // The two arrays are parallel, index by index, and follow the order of
                            // the returned list, not of productList.
                            final String[] productIds = new String[skuDetailsList.size()];
                            final String[] prices = new String[skuDetailsList.size()];
                            for (int i = 0; i < productIds.length; i++) {
                                productIds[i] = skuDetailsList.get(i).getSku();
                                prices[i] = skuDetailsList.get(i).getPrice();
                            }
                            // The final arrays carry the values into the runnable that runs later
                            // on the GL thread.
                            BubbleShooterIce.getInstance().runOnGLThread(new Runnable() {
                                public void run() {
                                    LDJniHelper.didUpdateAllLocalizedPrice(productIds, prices);
                                }
                            });
                        }
                        else {
                            final String reason = responseCode == BillingResponse.OK
                                    ? "No products found" : "Price request failed, response code " + responseCode;
                            BubbleShooterIce.getInstance().runOnGLThread(new Runnable() {
                                public void run() {
                                    LDJniHelper.updateAllLocalizedPriceFailed(reason);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public void purchaseProduct(final String productId) {
        executeServiceRequest(new Runnable() {
            public void run() {
                // Recorded before launching so onPurchasesUpdated can match the outcome; it is not
                // cleared afterwards.
                purchasingProductId = productId;
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setSku(productId)
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                // The returned code only says whether the flow started; the purchase itself ends
                // in onPurchasesUpdated.
                int responseCode = billingClient.launchBillingFlow(BubbleShooterIce.getInstance(), params);
                if (responseCode != BillingResponse.OK) {
                    notifyPurchaseFailed(productId, responseCode);
                }
            }
        });
    }

    /**
     * A purchase of the product asked for is consumed first when the native side calls it
     * consumable; any other outcome fails.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if (responseCode == BillingResponse.OK && purchases != null) {
            // Only the first purchase whose SKU equals the recorded id is handled; the return
            // keeps the failure report below from also firing.
            for (final Purchase purchase : purchases) {
                if (purchase.getSku().equals(purchasingProductId)) {
                    if (LDJniHelper.isConsumableProduct(purchase.getSku())) {
                        // The success report waits for the consume callback, and a failed consume
                        // reports failure with the consume's code instead of the purchase's.
                        billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(int consumeResponseCode, String purchaseToken) {
                                if (consumeResponseCode == BillingResponse.OK) {
                                    notifyPurchased(purchase);
                                }
                                else {
                                    notifyPurchaseFailed(purchase.getSku(), consumeResponseCode);
                                }
                            }
                        });
                    }
                    else {
                        notifyPurchased(purchase);
                    }
                    return;
                }
            }
        }
        // Reached on a non-OK code, a null list or no matching SKU; if no flow was launched since
        // the process started, the product id is null.
        notifyPurchaseFailed(purchasingProductId, responseCode);
    }

    private void notifyPurchased(final Purchase purchase) {
        BubbleShooterIce.getInstance().runOnGLThread(new Runnable() {
            public void run() {
                // Sends the SKU together with the purchase's original JSON.
                LDJniHelper.didPurchaseProduct(purchase.getSku(), purchase.getOriginalJson());
            }
        });
    }

    private void notifyPurchaseFailed(final String productId, final int responseCode) {
        BubbleShooterIce.getInstance().runOnGLThread(new Runnable() {
            public void run() {
                // For example, code 1 gives "Purchase failed, response code 1", and the code also
                // goes along as its own argument.
                LDJniHelper.purchaseProductFailed(productId, "Purchase failed, response code " + responseCode, responseCode);
            }
        });
    }
}

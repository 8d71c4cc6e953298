/*
 * Prices and buys products through LDJniHelper against the stub BillingClient, then compares the
 * calls the native side receives, in order, with NativeGame.log.
 */
package com.garrora.bubbleshooter;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class PurchaseTest extends BridgeHarness {
    @Test
    public void pricesOfTheProductsTheStoreHas() {
        BillingClient.catalogue.put("coins_100", "$0.99");
        BillingClient.catalogue.put("coins_500", "$3.99");
        LDJniHelper.initIAP();
        idle();
        // Only ids in the catalogue come back, in the order asked, so unknown is skipped. A
        // request where nothing is found reports failure instead.
        LDJniHelper.requestLocalizedPrice(new String[] {"coins_500", "unknown", "coins_100"});
        idle();
        LDJniHelper.requestLocalizedPrice(new String[] {"unknown"});
        idle();
        assertEquals(List.of("didUpdateAllLocalizedPrice([coins_500, coins_100], [$3.99, $0.99])",
                "updateAllLocalizedPriceFailed(No products found)"), NativeGame.log);
    }

    @Test
    public void anUnpaidPurchaseFailsWithItsCode() {
        // Without setNextPurchaseResult the stub answers USER_CANCELED, which is the code 1 that
        // appears twice in the failure.
        LDJniHelper.purchaseProduct("coins_100");
        idle();
        assertEquals(List.of("purchaseProductFailed(coins_100, Purchase failed, response code 1, 1)"), NativeGame.log);
    }

    @Test
    public void paidPurchasesAreConsumedOnlyWhenConsumable() {
        NativeGame.settings.put("consumableProducts", Set.of("coins_100"));
        for (String product : new String[] {"coins_100", "coins_100", "remove_ads", "remove_ads"}) {
            // This is set for each purchase because the stub falls back to cancelled after every
            // flow. coins_100 is consumed, so its second purchase succeeds with token-2.
            // remove_ads stays owned, so its second purchase gets ITEM_ALREADY_OWNED, code 7.
            BillingClient.setNextPurchaseResult(BillingClient.BillingResponse.OK);
            LDJniHelper.purchaseProduct(product);
            idle();
        }
        assertEquals(List.of(
                "didPurchaseProduct(coins_100, {\"productId\":\"coins_100\",\"purchaseToken\":\"token-1\"})",
                "didPurchaseProduct(coins_100, {\"productId\":\"coins_100\",\"purchaseToken\":\"token-2\"})",
                "didPurchaseProduct(remove_ads, {\"productId\":\"remove_ads\",\"purchaseToken\":\"token-3\"})",
                "purchaseProductFailed(remove_ads, Purchase failed, response code 7, 7)"), NativeGame.log);
    }
}

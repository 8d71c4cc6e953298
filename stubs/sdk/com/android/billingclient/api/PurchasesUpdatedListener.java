package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing Library 1.x: hears how a purchase flow ended. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}

package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing Library 1.x: hears the products a query found. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}

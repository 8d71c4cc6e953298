package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK: an interstitial; show sends displayed, impression, dismissed. */
public class InterstitialAd extends PlacementAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    Runnable[] playEvents() {
        return new Runnable[] {
            () -> listener.onInterstitialDisplayed(this),
            () -> listener.onLoggingImpression(this),
            () -> listener.onInterstitialDismissed(this)
        };
    }
}

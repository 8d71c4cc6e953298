package com.facebook.ads;

/** Stand-in for the Audience Network SDK: the interstitial's events. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

package com.facebook.ads;

/** Stand-in for the Audience Network SDK: the events every ad sends. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

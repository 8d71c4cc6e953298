package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network SDK: a rewarded video; show sends impression, completed, closed. */
public class RewardedVideoAd extends PlacementAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    Runnable[] playEvents() {
        return new Runnable[] {
            () -> listener.onLoggingImpression(this),
            () -> listener.onRewardedVideoCompleted(),
            () -> listener.onRewardedVideoClosed()
        };
    }
}

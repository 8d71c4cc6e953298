package com.facebook.ads;

/** Stand-in for the Audience Network SDK: the rewarded video's events. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}

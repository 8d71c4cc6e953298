package com.google.android.gms.ads.reward;

/** Stand-in for the Google Mobile Ads (AdMob) SDK: the reward a watched video gives. */
public interface RewardItem {
}

package com.garrora.bubbleshooter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookAdManager implements InterstitialAdListener, RewardedVideoAdListener {
    private static FacebookAdManager instance = null;
    private static String interstitialId;
    private InterstitialAd interstitialAd = null;
    private boolean interstitialLoaded = false;
    /**
     * interstitialLoadTime is nonzero while a request is outstanding; interstitialReadyTime holds
     * the moment onAdLoaded fired and drives the 50-minute expiry.
     */
    private long interstitialLoadTime = 0;
    private long interstitialReadyTime = 0;
    private static String videoId;
    private RewardedVideoAd rewardedVideoAd = null;
    private boolean videoLoading = false;
    private boolean videoReady = false;
    /**
     * True from a successful show until the close or error event; loadVideo returns false while it
     * is set.
     */
    private boolean videoShowing = false;
    private boolean videoClosed = false;
    /**
     * videoClosed and videoCompleted collect the two end events of a showing; completion is posted
     * once both have been seen.
     */
    private boolean videoCompleted = false;
    private long videoLoadTime = 0;
    private long videoReadyTime = 0;

    public FacebookAdManager() {
        super();
    }

    public static FacebookAdManager getInstance() {
        if (instance == null) {
            instance = new FacebookAdManager();
        }
        return instance;
    }

    public String getInterstitialId() {
        if (interstitialId == null) {
            interstitialId = LDJniHelper.getFacebookAdInterstitialID();
        }
        return interstitialId;
    }

    public String getVideoId() {
        if (videoId == null) {
            videoId = LDJniHelper.getFacebookAdVideoID();
        }
        return videoId;
    }

    /**
     * The listener is detached before destroy so that events from the old object no longer reach
     * the callbacks below.
     */
    public void destroyInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
            interstitialReadyTime = 0;
            interstitialLoaded = false;
        }
    }

    /**
     * True when a request started more than 30000 ms ago and no loaded or error event has cleared
     * its time.
     */
    public boolean isInterstitialStale() {
        try {
            if (interstitialLoadTime > 0) {

                // Consider ad stale after 30 seconds
                long timeSinceLoad = System.currentTimeMillis() - interstitialLoadTime;
                long staleTimeout = 30 * 1000;
                return timeSinceLoad > staleTimeout;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Expired means loaded and ready for more than 3000000 ms; for example, an ad ready at t=0 is
     * expired when checked at t=3000001.
     */
    private boolean isInterstitialExpired() {
        try {
            if (interstitialLoaded && interstitialReadyTime > 0) {
                // Consider ad expired if ready for more than 50 minutes
                long timeSinceReady = System.currentTimeMillis() - interstitialReadyTime;
                long expiredTimeout = 50 * 60 * 1000;
                return timeSinceReady > expiredTimeout;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns true when a new request was sent or the existing object has no ad yet, and false
     * when a fresh ad is already loaded or on an exception. An expired ad is destroyed first, so
     * the branch below builds and loads a replacement.
     */
    public boolean loadInterstitial() {
        try {
            if (interstitialAd != null && isInterstitialExpired()) {
                interstitialAd.setAdListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
                interstitialReadyTime = 0;
                interstitialLoaded = false;
            }
            if (interstitialAd == null) {
                interstitialLoadTime = System.currentTimeMillis();
                interstitialReadyTime = 0;
                interstitialLoaded = false;
                // Each request uses a new object; the dismiss and error handlers null the field so
                // that the next call comes here.
                interstitialAd = new InterstitialAd(BubbleShooterIce.getInstance(), getInterstitialId());
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd();
                return true;
            }
            // An existing object is never reloaded here; the result only says whether it still has
            // no ad.
            return !interstitialAd.isAdLoaded();
        }
        catch (Exception e) {
            interstitialLoadTime = 0;
            return false;
        }
    }

    /**
     * Uses this class's flag rather than the SDK's, so it becomes false as soon as
     * showInterstitial runs.
     */
    public boolean isInterstitialLoaded() {
        if (interstitialLoaded) {
            return !isInterstitialExpired();
        }
        return false;
    }

    /**
     * Checks the SDK's loaded state and expiry. The flag and ready time are cleared before show,
     * so isInterstitialLoaded reports false while the ad is on screen; the object itself is
     * destroyed later in onInterstitialDismissed.
     */
    public boolean showInterstitial() {
        try {
            if (interstitialAd == null) {
                return false;
            }
            if (interstitialAd.isAdLoaded() && !isInterstitialExpired()) {
                interstitialLoaded = false;
                interstitialReadyTime = 0;
                interstitialAd.show();
                return true;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    public boolean isVideoLoading() {
        return videoLoading;
    }

    /**
     * True when a load has been outstanding for more than 300000 ms (5 minutes).
     */
    public boolean isVideoLoadStale() {
        try {
            if (videoLoading && videoLoadTime > 0) {

                // Consider ad stale after 5 minutes
                long timeSinceLoad = System.currentTimeMillis() - videoLoadTime;
                long staleTimeout = 5 * 60 * 1000;
                return timeSinceLoad > staleTimeout;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * Same 50-minute expiry as the interstitial, measured from the videoReadyTime set by
     * onAdLoaded.
     */
    public boolean isVideoExpired() {
        try {
            if (videoReady && videoReadyTime > 0) {
                // Consider ad expired if ready for more than 50 minutes
                long timeSinceReady = System.currentTimeMillis() - videoReadyTime;
                long expiredTimeout = 50 * 60 * 1000;
                return timeSinceReady > expiredTimeout;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns false while a video is on screen, leaving the object alone until its close or error
     * event. Otherwise it destroys an expired ad, creates a missing object and sends a request
     * unless one is pending. It returns true for a sent or pending request, and false when an ad
     * is already loaded or on an exception.
     */
    public boolean loadVideo() {
        try {
            if (videoShowing) {
                return false;
            }
            if (rewardedVideoAd != null && isVideoExpired()) {
                rewardedVideoAd.setAdListener(null);
                rewardedVideoAd.destroy();
                rewardedVideoAd = null;
                videoReadyTime = 0;
                videoReady = false;
            }
            // Create instance if needed
            if (rewardedVideoAd == null) {
                rewardedVideoAd = new RewardedVideoAd(BubbleShooterIce.getInstance(), getVideoId());
                rewardedVideoAd.setAdListener(this);
            }
            // Load only if not loading
            if (!videoLoading) {
                // An already loaded ad is reported to VideoAdManager again without a new request;
                // videoReady keeps the value onAdLoaded gave it.
                if (rewardedVideoAd.isAdLoaded()) {
                    videoLoadTime = 0;
                    VideoAdManager.onVideoLoaded(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                    return false;
                }
                videoLoading = true;
                videoReady = false;
                videoReadyTime = 0;
                videoLoadTime = System.currentTimeMillis();
                rewardedVideoAd.loadAd();
                return true;
            }
            return true;
        }
        catch (Exception e) {
            videoLoadTime = 0;
            videoLoading = false;
            return false;
        }
    }

    /**
     * The ready flag plus the expiry check. showVideo clears the flag, so this returns false from
     * the moment a video is shown.
     */
    public boolean isVideoReady() {
        try {
            if (videoReady && !isVideoExpired()) {
                return true;
            }
        }
        catch (Exception e) {
        }
        return false;
    }

    /**
     * The completion flags are cleared before show so only this showing's events count.
     * videoShowing takes the SDK's show result, so a refused show leaves loadVideo free to run
     * while the ready flag stays cleared.
     */
    public boolean showVideo() {
        try {
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !isVideoExpired()) {
                videoCompleted = false;
                videoClosed = false;
                videoReady = false;
                videoReadyTime = 0;
                videoShowing = rewardedVideoAd.show();
                return videoShowing;
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    // Interstitial and video events
    @Override
    public void onError(Ad ad, AdError adError) {
        // An interstitial error destroys the ad so the next loadInterstitial builds a new one, and
        // finishes the TYPE_FACEBOOK_INTERSTITIAL queue slot.
        if (ad == interstitialAd) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
            interstitialLoaded = false;
            interstitialLoadTime = 0;
            interstitialReadyTime = 0;
            AdQueueManager.finishType(AdQueueManager.TYPE_FACEBOOK_INTERSTITIAL);
        }
        else if (ad == rewardedVideoAd) {
            // A video error during a load reports a failure to VideoAdManager. During a showing it
            // ends the showing and posts a dismissal in place of the close event; both branches
            // can apply.
            if (videoLoading) {
                videoLoading = false;
                videoReady = false;
                videoReadyTime = 0;
                videoLoadTime = 0;
                VideoAdManager.onVideoFailed(VideoAdManager.TYPE_FACEBOOK_VIDEO);
            }
            if (videoShowing) {
                videoShowing = false;
                final BubbleShooterIce context = BubbleShooterIce.getInstance();
                context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                    }
                });
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ready time starts the 50-minute expiry clock, and clearing the load time ends the
        // staleness check.
        if (ad == interstitialAd) {
            interstitialLoaded = true;
            interstitialLoadTime = 0;
            interstitialReadyTime = System.currentTimeMillis();
            AdQueueManager.resetPending(AdQueueManager.TYPE_FACEBOOK_INTERSTITIAL);
        }
        else if (ad == rewardedVideoAd) {
            videoLoading = false;
            videoReady = true;
            videoLoadTime = 0;
            videoReadyTime = System.currentTimeMillis();
            VideoAdManager.onVideoLoaded(VideoAdManager.TYPE_FACEBOOK_VIDEO);
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidCache(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                }
            });
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // For the video, videoAdsDidShow is posted from the impression event; interstitial
        // impressions are ignored.
        if (ad == rewardedVideoAd) {
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidShow(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                }
            });
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The dismissed object is destroyed and the field nulled, so the next loadInterstitial
        // creates a new one; interstitialLoaded was already cleared in showInterstitial.
        if (ad == interstitialAd) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
            AdQueueManager.advanceOnEvent(AdQueueManager.TYPE_FACEBOOK_INTERSTITIAL);
        }
    }

    // Rewarded Video events
    @Override
    public void onRewardedVideoCompleted() {
        // Completion counts as the reward
        videoCompleted = true;
        // Posts completion here only when the close event came first; showVideo cleared both
        // flags, so they describe this showing alone.
        if (videoCompleted && videoClosed) {
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsCompleted(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                }
            });
            // Reset state machine
            videoCompleted = false;
            videoClosed = false;
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // Send completion before dismissal when both happened
        videoClosed = true;
        videoShowing = false;
        // Trace: completed then closed posts videoAdsCompleted and then videoAdsDidDismiss
        // together. Closed first posts only the dismissal now, and onRewardedVideoCompleted posts
        // completion when it arrives.
        if (videoClosed && videoCompleted) {
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsCompleted(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                    LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                }
            });
            // Reset state machine
            videoCompleted = false;
            videoClosed = false;
        }
        else {
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_FACEBOOK_VIDEO);
                }
            });
        }
        // VideoAdManager is told after the native notifications are queued, the reverse of the
        // order in AdManager's close handler.
        VideoAdManager.onVideoClosed(VideoAdManager.TYPE_FACEBOOK_VIDEO);
    }
}

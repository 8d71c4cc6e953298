/*
 * Wraps the Google mobile ads library for one banner, three interstitial slots and one
 * rewarded-video object that two video kinds share, with loading, ready and timestamp flags kept
 * for each. Callers reach it through getInstance(), and initialize() fills the ad unit ids from
 * LDJniHelper. The load methods start requests, the is*Stale methods compare stored start times
 * against timeouts, and the show methods use up a ready ad. Banner and interstitial events come
 * back through AdMobListener tagged with a slot type and are passed on to AdQueueManager.
 * Rewarded-video events arrive directly and are routed by currentVideoType to VideoAdManager and,
 * on the GL thread, to LDJniHelper.
 */
package com.garrora.bubbleshooter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdManager implements RewardedVideoAdListener {
	// Singleton
	private static AdManager instance = null;
	// General ad IDs
	private static String appId;
	/**
	 * Static guard for initialize; of the load methods, only the two video loads call initialize
	 * when it is still false.
	 */
	private static boolean initialized = false;
	// Mediation interstitial specific variables
    static int mediationVideoType = 1;
	/**
	 * videoType and mediationVideoType are the values put in currentVideoType to say which kind
	 * owns the shared rewardedVideoAd; 0 means neither kind, and every rewarded callback compares
	 * against these two.
	 */
	static int videoType = 2;
	private static String mediationInterstitialId;
	/**
	 * Each interstitial slot keeps the same trio: the SDK object, a loaded flag set by onAdLoaded
	 * and cleared by the show method, and a load time that is nonzero only while a request is
	 * outstanding.
	 */
	private InterstitialAd mediationInterstitialAd = null;
	private boolean mediationInterstitialLoaded = false;
	private long mediationInterstitialLoadTime = 0;
	// High interstitial specific variables
	private static String highInterstitialId;
	private InterstitialAd highInterstitialAd = null;
	private boolean highInterstitialLoaded = false;
	private long highInterstitialLoadTime = 0;
	// Default interstitial specific variables
	private static String interstitialId;
	private InterstitialAd interstitialAd = null;
	private boolean interstitialLoaded = false;
	private long interstitialLoadTime = 0;
	// Banner specific Variables
	private static String bannerId;
	private AdView bannerView = null;
	/**
	 * bannerHidden records the caller's last request (placeBanner clears it, hideBanner sets it).
	 * bannerShowing is true only when a loaded banner is also not hidden. bannerLoaded goes true
	 * on the first load event and returns to false only in destroy. bannerNeedsLoad forces a fresh
	 * request on the next placeBanner after a hide.
	 */
	private boolean bannerHidden = true;
	private boolean bannerShowing = false;
	private boolean bannerLoaded = false;
	private boolean bannerNeedsLoad = true;
	/**
	 * Holds the last requested banner position (x, y). Its y is sent to the native side together
	 * with the banner height.
	 */
	private Point bannerPosition = new Point(0, 0);
	// Video specific Variables
	private static String videoId;
	/**
	 * One rewarded object serves both video kinds. The most recent load or reuse sets
	 * currentVideoType, and every later rewarded callback is credited to that kind.
	 */
	private RewardedVideoAd rewardedVideoAd = null;
	private boolean videoLoading = false;
	private boolean videoReady = false;
	/**
	 * videoRewarded and videoClosed collect the reward and close events of one showing; completion
	 * goes to the native side once both are true, and then both are cleared.
	 */
	private boolean videoRewarded = false;
	private boolean videoClosed = false;
	private long videoLoadTime = 0;
	// Mediation Video specific Variables
	private static String mediationVideoId;
	private boolean mediationVideoLoading = false;
	private boolean mediationVideoReady = false;
	private boolean mediationVideoRewarded = false;
	private boolean mediationVideoClosed = false;
	private long mediationVideoLoadTime = 0;
	// General specific Variables
	private int currentVideoType = 0; // denotes mediation or regular
	
	// Singleton
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}
	
	/**
	 * The flag is set first, so any later call returns at once. The body reads all seven ad unit
	 * ids from LDJniHelper, starts the SDK with the app id and mutes ad audio.
	 */
	public static void initialize(Context context) {
		if (initialized) {
			return;
		}
		initialized = true;
		// Load ad IDs from the native helper
		appId = LDJniHelper.getDefaultAdmobAppID();
		bannerId = LDJniHelper.getDefaultAdmobBannerID();
		interstitialId = LDJniHelper.getDefaultAdmobInterstitialID();
		highInterstitialId = LDJniHelper.getDefaultAdmobHighInterstitialID();
		videoId = LDJniHelper.getDefaultAdmobVideoID();
		mediationInterstitialId = LDJniHelper.getAdmobMediationInterstitialID();
		mediationVideoId = LDJniHelper.getAdmobMediationVideoID();
		MobileAds.initialize(context, appId);
		MobileAds.setAppMuted(true);
	}
	
	/**
	 * Each id getter reads its id from LDJniHelper on first use if initialize has not filled it,
	 * so the interstitial and banner loads, which never call initialize, still get their ids.
	 */
	public String getHighInterstitialId() {
		if (highInterstitialId == null) {
			highInterstitialId = LDJniHelper.getDefaultAdmobHighInterstitialID();
		}
		return highInterstitialId;
	}
	
	public String getMediationInterstitialId() {
		if (mediationInterstitialId == null) {
			mediationInterstitialId = LDJniHelper.getAdmobMediationInterstitialID();
		}
		return mediationInterstitialId;
	}
	
	public String getInterstitialId() {
		if (interstitialId == null) {
			interstitialId = LDJniHelper.getDefaultAdmobInterstitialID();
		}
		return interstitialId;
	}
	
	public String getBannerId() {
		if (bannerId == null) {
			bannerId = LDJniHelper.getDefaultAdmobBannerID();
		}
		return bannerId;
	}
	
	public String getVideoId() {
		if (videoId == null) {
			videoId = LDJniHelper.getDefaultAdmobVideoID();
		}
		return videoId;
	}
	
	public String getMediationVideoId() {
		if (mediationVideoId == null) {
			mediationVideoId = LDJniHelper.getAdmobMediationVideoID();
		}
		return mediationVideoId;
	}
	
	/**
	 * Passes the activity lifecycle on to the banner view and the rewarded object; either may
	 * still be null if it was never created.
	 */
	public void onResume(Context context) {
		if (bannerView != null) {
			bannerView.resume();
		}
		if (rewardedVideoAd != null) {
			rewardedVideoAd.resume(context);
		}
	}
	
	public void onPause(Context context) {
		if (bannerView != null) {
			bannerView.pause();
		}
		if (rewardedVideoAd != null) {
			rewardedVideoAd.pause(context);
		}
	}
	
	/**
	 * Releases the banner view and the shared video object and resets the flags that describe
	 * them, so the next placeBanner or video load builds new ones. Interstitial objects are kept.
	 */
	public void destroy(Context context) {
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
			bannerLoaded = false;
			bannerShowing = false;
		}
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy(context);
			rewardedVideoAd = null;
			videoReady = false;
			videoLoading = false;
			videoLoadTime = 0;
			mediationVideoReady = false;
			mediationVideoLoading = false;
			mediationVideoLoadTime = 0;
			currentVideoType = 0;
		}
	}
	
	public boolean isMediationVideoLoading() {
		return mediationVideoLoading;
	}
	
	public boolean isVideoLoading() {
		return videoLoading;
	}
	
	/**
	 * True only while a mediation load is outstanding and more than 300000 ms (5 minutes) have
	 * passed since it started; for example, a load at t=0 checked at t=300001 is stale. The loaded
	 * and failed events zero the time, which ends the check.
	 */
	public boolean isMediationVideoStale() {
		try {
			if (mediationVideoLoading && mediationVideoLoadTime > 0) {

				// Consider ad stale after 5 minutes
				long timeSinceLoad = System.currentTimeMillis() - mediationVideoLoadTime;
				long staleTimeout = 5 * 60 * 1000;
				return timeSinceLoad > staleTimeout;
			}
		}
		catch (Exception e) {		
		}
		return false;
	}
	
	/**
	 * Same 300000 ms rule as isMediationVideoStale, applied to the regular kind's load time.
	 */
	public boolean isVideoStale() {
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
	
	public boolean isMediationVideoReady() {
		return mediationVideoReady;
	}
	
	public boolean isVideoReady() {
		return videoReady;
	}
	
	/**
	 * Returns true when a request was just sent or one of this kind is already in flight. Returns
	 * false when an ad the shared object already holds was reused, or when an exception occurred.
	 */
	public boolean loadMediationVideo() {
		try {
			// Initialize AdMob if needed
			if (!initialized) {
				// BubbleShooterIce.getInstance() supplies the context both for the SDK start and
				// for the rewarded object.
				initialize(BubbleShooterIce.getInstance());
			}
			// Create instance if needed
			if (rewardedVideoAd == null) {
				// The listener is attached once at creation, so every rewarded event afterwards
				// lands in this object's onRewarded* methods.
				rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(BubbleShooterIce.getInstance());
				rewardedVideoAd.setRewardedVideoAdListener(this);
			}
			// Load only if not loading
			if (!mediationVideoLoading) {
                // An ad already held by the shared instance is reported as loaded, and no new
                // request is sent. That ad may have been loaded as either kind; it now belongs to
                // this kind, so its ready flag and events move here.
                if (rewardedVideoAd.isLoaded()) {
                    currentVideoType = mediationVideoType;
                    mediationVideoReady = true;
                    videoReady = false;
                    VideoAdManager.onVideoLoaded(VideoAdManager.TYPE_MEDIATION_VIDEO);
                    // False here means no request was sent; the ready signal has already gone out
                    // through VideoAdManager.
                    return false;
                }
                // currentVideoType is set before loadAd so that the load or failure event is
                // credited to this kind.
                currentVideoType = mediationVideoType;
				mediationVideoLoading = true;
				mediationVideoReady = false;
				// Start time for isMediationVideoStale; the loaded or failed callback clears it.
				mediationVideoLoadTime = System.currentTimeMillis();
				AdRequest adRequest = new AdRequest.Builder().build();
				rewardedVideoAd.loadAd(getMediationVideoId(), adRequest);
			}
			return true;
		}
		catch (Exception e) {
			// Clearing the loading flag and the kind lets a later call get past the in-flight
			// check and try again.
			mediationVideoLoadTime = 0;
			mediationVideoLoading = false;
			currentVideoType = 0;
			return false;
		}
	}
	
	/**
	 * Same steps and return values as loadMediationVideo for the regular kind. Because it shares
	 * rewardedVideoAd, a call here moves the shared object's events over to videoType.
	 */
	public boolean loadVideo() {
		try {
			// Initialize AdMob if needed
			if (!initialized) {
				initialize(BubbleShooterIce.getInstance());
			}
			// Create instance if needed
			if (rewardedVideoAd == null) {
				rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(BubbleShooterIce.getInstance());
				rewardedVideoAd.setRewardedVideoAdListener(this);
			}
			// Load only if not loading
			if (!videoLoading) {
                // A held ad is taken over by this kind: videoReady goes true, mediationVideoReady
                // goes false, and no request is sent.
                if (rewardedVideoAd.isLoaded()) {
                    currentVideoType = videoType;
                    videoReady = true;
                    mediationVideoReady = false;
                    VideoAdManager.onVideoLoaded(VideoAdManager.TYPE_VIDEO);
                    return false;
                }
                currentVideoType = videoType;
				videoLoading = true;
				videoReady = false;
				videoLoadTime = System.currentTimeMillis();
				AdRequest adRequest = new AdRequest.Builder().build();
				rewardedVideoAd.loadAd(getVideoId(), adRequest);
			}
			return true;
		}
		catch (Exception e) {
			videoLoadTime = 0;
			videoLoading = false;
            currentVideoType = 0;
			return false;
		}
	}
	
	/**
	 * Needs both this kind's ready flag and the SDK's own loaded state. The reward and close flags
	 * are reset before show so that only this showing's events decide completion. Because
	 * mediationVideoReady is cleared, a second call before a new load returns false.
	 */
	public boolean showMediationVideo() {
		if (!mediationVideoReady) {
			return false;
		}
		// Create instance if needed
		if (rewardedVideoAd == null) {
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(BubbleShooterIce.getInstance());
			rewardedVideoAd.setRewardedVideoAdListener(this);
		}
		// Show the video
		if (rewardedVideoAd.isLoaded()) {
			mediationVideoClosed = false;
			mediationVideoRewarded = false;
			mediationVideoReady = false;
			rewardedVideoAd.show();
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Same checks and resets as showMediationVideo, using the regular kind's flags.
	 */
	public boolean showVideo() {
		if (!videoReady) {
			return false;
		}
		// Create instance if needed
		if (rewardedVideoAd == null) {
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(BubbleShooterIce.getInstance());
			rewardedVideoAd.setRewardedVideoAdListener(this);
		}
		// Show the video
		if (rewardedVideoAd.isLoaded()) {
			videoRewarded = false;
			videoClosed = false;
			videoReady = false;
			rewardedVideoAd.show();
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reads the slot flags set by onAdLoaded and cleared by the show methods, not the SDK objects'
	 * own loaded state.
	 */
	public boolean hasOpenInterstitial() {
    	return mediationInterstitialLoaded || highInterstitialLoaded || interstitialLoaded;
	}
	
	/**
	 * The load time is nonzero only between loadMediationInterstitial sending a request and its
	 * loaded or failed event, so this is true only when that request has run past 30000 ms. For
	 * example, a request started at t=0 is stale at t=30001.
	 */
	public boolean isMediationInterstitialStale() {
		try {
			if (mediationInterstitialLoadTime > 0) {
				
				// Consider ad stale after 30 seconds
				long timeSinceLoad = System.currentTimeMillis() - mediationInterstitialLoadTime;
				long staleTimeout = 30 * 1000;
				return timeSinceLoad > staleTimeout;
			}
		}
		catch (Exception e) {		
		}
		return false;
	}
	
	/**
	 * Same 30000 ms rule for the high slot.
	 */
	public boolean isHighInterstitialStale() {
		try {
			if (highInterstitialLoadTime > 0) {
				
				// Consider ad stale after 30 seconds
				long timeSinceLoad = System.currentTimeMillis() - highInterstitialLoadTime;
				long staleTimeout = 30 * 1000;
				return timeSinceLoad > staleTimeout;
			}
		}
		catch (Exception e) {		
		}
		return false;
	}
	
	/**
	 * Same 30000 ms rule for the default slot.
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
	 * Returns false when an ad is already loaded or on an exception, and true when a request is in
	 * flight or was just sent. The SDK object and its listener are created once and reused for
	 * every later load.
	 */
	public boolean loadMediationInterstitial() {
		try {
			// Create instance if needed
			if (mediationInterstitialAd == null) {
				mediationInterstitialAd = new InterstitialAd(BubbleShooterIce.getInstance());
				mediationInterstitialAd.setAdUnitId(getMediationInterstitialId());
				// The listener tags each event with MEDIATION_INTERSTITIAL_TYPE so that onAdLoaded
				// and the other handlers can tell the slots apart.
				mediationInterstitialAd.setAdListener(new AdMobListener(this, AdMobListener.MEDIATION_INTERSTITIAL_TYPE));
			}
			// If already loaded, return now
			if (mediationInterstitialAd.isLoaded()) {
				return false;
			}
			// If currently loading, return now
			if (mediationInterstitialAd.isLoading()) {
				return true;
			}
			// Load interstitial
			mediationInterstitialLoaded = false;
			mediationInterstitialLoadTime = System.currentTimeMillis();
			AdRequest loadRequest = new AdRequest.Builder().build();
			mediationInterstitialAd.loadAd(loadRequest);
			return true;
		}
		catch (Exception e) {
			// With the time cleared, isMediationInterstitialStale returns false after a failed
			// call.
			mediationInterstitialLoadTime = 0;
			return false;
		}
	}
	
	/**
	 * Same flow and return values as loadMediationInterstitial, for the high slot.
	 */
	public boolean loadHighInterstitial() {
		try {
			// Create instance if needed
			if (highInterstitialAd == null) {
				highInterstitialAd = new InterstitialAd(BubbleShooterIce.getInstance());
				highInterstitialAd.setAdUnitId(getHighInterstitialId());
				highInterstitialAd.setAdListener(new AdMobListener(this, AdMobListener.HIGH_INTERSTITIAL_TYPE));
			}
			// If already loaded, return now
			if (highInterstitialAd.isLoaded()) {
				return false;
			}
			// If currently loading, return now
			if (highInterstitialAd.isLoading()) {
				return true;
			}
			// Load interstitial
			highInterstitialLoaded = false;
			highInterstitialLoadTime = System.currentTimeMillis();
			AdRequest loadRequest = new AdRequest.Builder().build();
			highInterstitialAd.loadAd(loadRequest);
			return true;
		}
		catch (Exception e) {
			highInterstitialLoadTime = 0;
			return false;
		}
	}
	
	/**
	 * Same flow and return values as loadMediationInterstitial, for the default slot.
	 */
	public boolean loadInterstitial() {
		try {
			// Create instance if needed
			if (interstitialAd == null) {
				interstitialAd = new InterstitialAd(BubbleShooterIce.getInstance());
				interstitialAd.setAdUnitId(getInterstitialId());
				interstitialAd.setAdListener(new AdMobListener(this, AdMobListener.INTERSTITIAL_TYPE));
			}
			// If already loaded, return now
			if (interstitialAd.isLoaded()) {
				return false;
			}
			// If currently loading, return now
			if (interstitialAd.isLoading()) {
				return true;
			}
			// Load interstitial
			interstitialLoaded = false;
			interstitialLoadTime = System.currentTimeMillis();
			AdRequest loadRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(loadRequest);
			return true;
		}
		catch (Exception e) {
			interstitialLoadTime = 0;
			return false;
		}
	}
	
	/**
	 * Shows only when the SDK reports the ad loaded. The flag is cleared before show so
	 * hasOpenInterstitial drops at once; the later close event reaches onAdClosed.
	 */
	public boolean showMediationInterstitial() {
		try {
			if (mediationInterstitialAd != null && mediationInterstitialAd.isLoaded()) {
				mediationInterstitialLoaded = false;
				mediationInterstitialAd.show();
				return true;
			}
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Same as showMediationInterstitial, for the high slot.
	 */
	public boolean showHighInterstitial() {
		try {
			if (highInterstitialAd != null && highInterstitialAd.isLoaded()) {
				highInterstitialLoaded = false;
				highInterstitialAd.show();
				return true;
			}
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Same as showMediationInterstitial, for the default slot.
	 */
	public boolean showInterstitial() {
		try {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialLoaded = false;
				interstitialAd.show();
				return true;
			}
			return false;
		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns false in exactly one case: API level KITKAT with the release string 4.4.2.
	 * placeBanner then returns without doing anything.
	 */
	public boolean isBannerSupported() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if (TextUtils.equals(Build.VERSION.RELEASE, "4.4.2")) {
                return false;
            }
        }
		return true;
	}
	
	public void showBannerTop() {
		showBannerAt(0);
	}
	
	/**
	 * Works out the top edge of a bottom-aligned banner as screen height minus smart banner height
	 * in pixels. For example, a 1920 px screen with a 150 px banner gives posY 1770. Any exception
	 * leaves the banner as it was.
	 */
	public void showBannerBottom() {
		try {
			BubbleShooterIce context = BubbleShooterIce.getInstance();
			int screenHeight = BubbleShooterIce.getScreenHeight();
			
			float height = AdSize.SMART_BANNER.getHeightInPixels(context);
			float bottom = screenHeight - height;
			showBannerAt(bottom);
		}
		catch (Exception e) {
		}
	}
	
	public void showBannerAt(float posY) {
		placeBanner(0, posY);
	}
	
	/**
	 * The first call creates a full-screen vertical LinearLayout with id 1000, adds it on top of
	 * the activity content and puts the banner view inside it. The banner's vertical position is
	 * that layout's top padding, posY. Later calls find the layout by the same id and change only
	 * the padding; posX is only stored in bannerPosition.
	 */
	public void placeBanner(float posX, float posY) {
		if (!isBannerSupported()) {
			return;
		}
		
		BubbleShooterIce context = BubbleShooterIce.getInstance();
		try {
			if (bannerView == null) {
				// Create a linear layout to add the ad view to
				LinearLayout layout = new LinearLayout(context);
				layout.setId(1000);
	            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	            layout.setOrientation(LinearLayout.VERTICAL);
	            // Set adjusted position
	            layout.setPadding(0, (int)posY, 0, 0);
				context.addContentView(layout, linearLayoutParams);
				
				// Initialize the ad
				bannerView = new AdView(context);
				bannerView.setAdUnitId(getBannerId());
				// SMART_BANNER is the size that every banner height calculation in this class
				// uses.
				bannerView.setAdSize(AdSize.SMART_BANNER);
				bannerView.setAdListener(new AdMobListener(this, AdMobListener.BANNER_TYPE));
				bannerView.setBackgroundColor(Color.TRANSPARENT);
				// Add the ad view to the layout
				layout.addView(bannerView);
			}
			else {
				// Reposition position
				LinearLayout layout = context.findViewById(1000);
				if (layout != null) {
		            layout.setPadding(0, (int)posY, 0, 0);
				}
			}
			
			// Visibility is restored here because hideBanner only makes the view invisible.
			bannerView.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
		}

		// Post will show notification
		bannerHidden = false;
		// With an ad already loaded, the show notification is posted now; otherwise onAdLoaded
		// posts it when the ad arrives, since bannerHidden is now false.
		if (bannerLoaded) {
			bannerShowing = true;
			// Compared before bannerPosition is overwritten below, so the height is re-sent only
			// when y changed.
			if (bannerPosition.y != posY) {
				float height = AdSize.SMART_BANNER.getHeightInPixels(context);
				LDJniHelper.setBannerAdHeightInternal(posY, height);
			}
			// Native notifications are queued on the GL thread through runOnGLThread, as every
			// LDJniHelper notification in this class is.
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					LDJniHelper.postWillShowBannerAdNotification();
				}
			});
		}
		
		// Remember the position and load an ad if needed
		try {
			bannerPosition = new Point((int)posX, (int)posY);
			// A request is sent on the first show, after any hide (bannerNeedsLoad), and on every
			// call while no ad has loaded yet.
			if (!bannerLoaded || bannerNeedsLoad) {
				bannerNeedsLoad = false;
				AdRequest stretchyRequest = new AdRequest.Builder().build();
				bannerView.loadAd(stretchyRequest);
			}
		}
		catch (Exception e) {
		}		
	}
	
	/**
	 * Hides without destroying. The view becomes invisible, the dismiss notification is posted
	 * even if no banner was on screen, and the next placeBanner fetches a new ad.
	 */
	public void hideBanner() {
		bannerShowing = false;
		bannerHidden = true;
		bannerNeedsLoad = true; // Reload the ad on next show
		if (bannerView != null) {
			bannerView.setVisibility(View.INVISIBLE);
		}
		BubbleShooterIce context = BubbleShooterIce.getInstance();
		context.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				LDJniHelper.postWillDismissBannerAdNotification();
			}
		});
	}
	
	public boolean isBannerShowing() {
		return bannerShowing;
	}

	// Banner and interstitial events
	public void onAdNoOp() {}
	/**
	 * A banner load pushes the height for the stored y, and announces the banner only if it was
	 * not hidden meanwhile. Each interstitial slot reports its loads, failures and closes to
	 * AdQueueManager under its own queue type.
	 */
	public void onAdLoaded(int type) {
		if (type == AdMobListener.BANNER_TYPE) {
			// Once set, this flag lets later placeBanner calls announce the banner directly.
			bannerLoaded = true;
			try {
				float height = AdSize.SMART_BANNER.getHeightInPixels(BubbleShooterIce.getInstance());
				// Uses the y last passed to placeBanner, because the load can finish after the
				// banner was moved.
				LDJniHelper.setBannerAdHeightInternal(bannerPosition.y, height);
				if (!bannerHidden) {
					bannerShowing = true;
					final BubbleShooterIce context = BubbleShooterIce.getInstance();
					context.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							LDJniHelper.postWillShowBannerAdNotification();
						}
					});
				}
			}
			catch (Exception e) {
			}
		}
		else if (type == AdMobListener.HIGH_INTERSTITIAL_TYPE) {
			highInterstitialLoaded = true;
			// Zeroing the load time stops staleness tracking for the slot until its next request.
			highInterstitialLoadTime = 0;
			AdQueueManager.resetPending(AdQueueManager.TYPE_HIGH_INTERSTITIAL);
		}
		else if (type == AdMobListener.MEDIATION_INTERSTITIAL_TYPE) {
			mediationInterstitialLoaded = true;
			mediationInterstitialLoadTime = 0;
			AdQueueManager.resetPending(AdQueueManager.TYPE_MEDIATION_INTERSTITIAL);
		}
		else if (type == AdMobListener.INTERSTITIAL_TYPE) {
			interstitialLoaded = true;
			interstitialLoadTime = 0;
			AdQueueManager.resetPending(AdQueueManager.TYPE_INTERSTITIAL);
		}
	}
	/**
	 * The loaded flag is left as it is. Only the pending time is cleared, and
	 * AdQueueManager.finishType is told the slot gave up. Banner failures are ignored, so a banner
	 * that never loads keeps bannerLoaded false and is requested again by each placeBanner.
	 */
	public void onAdFailedToLoad(int type) {
		if (type == AdMobListener.MEDIATION_INTERSTITIAL_TYPE) {
			mediationInterstitialLoadTime = 0;
			AdQueueManager.finishType(AdQueueManager.TYPE_MEDIATION_INTERSTITIAL);
		}
		else if (type == AdMobListener.HIGH_INTERSTITIAL_TYPE) {
			highInterstitialLoadTime = 0;
			AdQueueManager.finishType(AdQueueManager.TYPE_HIGH_INTERSTITIAL);
		}
		else if (type == AdMobListener.INTERSTITIAL_TYPE) {
			interstitialLoadTime = 0;
			AdQueueManager.finishType(AdQueueManager.TYPE_INTERSTITIAL);
		}
	}
	public void onAdOpened(int type) {}
	/**
	 * Closing an interstitial advances AdQueueManager for that slot; the slot's loaded flag was
	 * already cleared by its show method. Banner closes are ignored.
	 */
	public void onAdClosed(int type) {
		if (type == AdMobListener.MEDIATION_INTERSTITIAL_TYPE) {
			AdQueueManager.advanceOnEvent(AdQueueManager.TYPE_MEDIATION_INTERSTITIAL);
		}
		else if (type == AdMobListener.HIGH_INTERSTITIAL_TYPE) {
			AdQueueManager.advanceOnEvent(AdQueueManager.TYPE_HIGH_INTERSTITIAL);
		}
		else if (type == AdMobListener.INTERSTITIAL_TYPE) {
			AdQueueManager.advanceOnEvent(AdQueueManager.TYPE_INTERSTITIAL);
		}
	}
	public void onAdLeftApplication(int type) {}
	
	// Rewarded video events
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The failure goes to whichever kind started the last load. currentVideoType returns to 0,
        // so rewarded events that arrive before the next load match neither branch.
        if (currentVideoType == mediationVideoType) {
            mediationVideoLoading = false;
            mediationVideoReady = false;
            mediationVideoLoadTime = 0;
            currentVideoType = 0;
            VideoAdManager.onVideoFailed(VideoAdManager.TYPE_MEDIATION_VIDEO);
        }
        else if (currentVideoType == videoType) {
            videoLoading = false;
            videoReady = false;
            videoLoadTime = 0;
            currentVideoType = 0;
            VideoAdManager.onVideoFailed(VideoAdManager.TYPE_VIDEO);
        }
	}
	@Override
	public void onRewardedVideoAdLoaded() {
        // Unlike a failure, a successful load keeps currentVideoType, so the open, reward and
        // close events of the coming showing reach the same kind.
        if (currentVideoType == mediationVideoType) {
            mediationVideoLoading = false;
            mediationVideoReady = true;
            mediationVideoLoadTime = 0;
            // VideoAdManager is told on the calling thread; the native side is told on the GL
            // thread.
            VideoAdManager.onVideoLoaded(VideoAdManager.TYPE_MEDIATION_VIDEO);
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidCache(VideoAdManager.TYPE_MEDIATION_VIDEO);
                }
            });
        }
        else if (currentVideoType == videoType) {
            videoLoading = false;
            videoReady = true;
            videoLoadTime = 0;
            VideoAdManager.onVideoLoaded(VideoAdManager.TYPE_VIDEO);
            final BubbleShooterIce context = BubbleShooterIce.getInstance();
            context.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LDJniHelper.videoAdsDidCache(VideoAdManager.TYPE_VIDEO);
                }
            });
        }
	}
	@Override
	public void onRewardedVideoAdLeftApplication() {}
	@Override
	public void onRewardedVideoAdOpened() {
		// Posts videoAdsDidShow for the kind that currently owns the shared object.
		if (currentVideoType == mediationVideoType) {
			final BubbleShooterIce context = BubbleShooterIce.getInstance();
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					LDJniHelper.videoAdsDidShow(VideoAdManager.TYPE_MEDIATION_VIDEO);
				}
			});
		}
		else if (currentVideoType == videoType) {
			final BubbleShooterIce context = BubbleShooterIce.getInstance();
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					LDJniHelper.videoAdsDidShow(VideoAdManager.TYPE_VIDEO);
				}
			});
		}
	}
	@Override
	public void onRewardedVideoStarted() {
	}
	@Override
	public void onRewardedVideoCompleted() {
	}
	@Override
	public void onRewarded(RewardItem item) {
		// Completion is posted here only if the close event came first. In the usual order, reward
		// then close, onRewardedVideoAdClosed posts it instead.
		if (currentVideoType == mediationVideoType) {
			mediationVideoRewarded = true;
			if (mediationVideoRewarded && mediationVideoClosed) {
				final BubbleShooterIce context = BubbleShooterIce.getInstance();
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LDJniHelper.videoAdsCompleted(VideoAdManager.TYPE_MEDIATION_VIDEO);
					}
				});
				// Reset state machine
				mediationVideoRewarded = false;
				mediationVideoClosed = false;
			}
		}
		else if (currentVideoType == videoType) {
			videoRewarded = true;
			if (videoRewarded && videoClosed) {
				final BubbleShooterIce context = BubbleShooterIce.getInstance();
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LDJniHelper.videoAdsCompleted(VideoAdManager.TYPE_VIDEO);
					}
				});
				// Reset state machine
				videoRewarded = false;
				videoClosed = false;
			}
		}
	}
	@Override
	public void onRewardedVideoAdClosed() {
		// VideoAdManager hears of the close first. Trace: reward then close posts
		// videoAdsCompleted and then videoAdsDidDismiss together and clears both flags. Close then
		// reward posts only the dismissal now, and onRewarded posts completion when the reward
		// arrives.
		if (currentVideoType == mediationVideoType) {
			mediationVideoClosed = true;
			VideoAdManager.onVideoClosed(VideoAdManager.TYPE_MEDIATION_VIDEO);
			// If completed and viewed, notify completion and dismissal
			if (mediationVideoRewarded && mediationVideoClosed) {
				final BubbleShooterIce context = BubbleShooterIce.getInstance();
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LDJniHelper.videoAdsCompleted(VideoAdManager.TYPE_MEDIATION_VIDEO);
						LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_MEDIATION_VIDEO);
					}
				});
				// Reset state machine
				mediationVideoRewarded = false;
				mediationVideoClosed = false;
			}
			// Otherwise send dismissed
			else {
				final BubbleShooterIce context = BubbleShooterIce.getInstance();
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_MEDIATION_VIDEO);
					}
				});
			}
		}
		else if (currentVideoType == videoType) {
			videoClosed = true;
			VideoAdManager.onVideoClosed(VideoAdManager.TYPE_VIDEO);
			// If completed and viewed, notify completion and dismissal
			if (videoRewarded && videoClosed) {
				final BubbleShooterIce context = BubbleShooterIce.getInstance();
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LDJniHelper.videoAdsCompleted(VideoAdManager.TYPE_VIDEO);
						LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_VIDEO);
					}
				});
				// Reset state machine
				videoRewarded = false;
				videoClosed = false;
			}
			// Otherwise send dismissed
			else {
				final BubbleShooterIce context = BubbleShooterIce.getInstance();
				context.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						LDJniHelper.videoAdsDidDismiss(VideoAdManager.TYPE_VIDEO);
					}
				});
			}
		}
	}
}

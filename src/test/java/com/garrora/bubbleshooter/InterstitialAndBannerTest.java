/*
 * Drives interstitial and banner ads through LDJniHelper, as the native game would. It checks the
 * outcome through AdQueueManager's pending list, AdManager, FacebookAdManager, the banner layout's
 * padding and the calls logged on NativeGame. Each test starts from the state BridgeHarness puts
 * back. idle() runs the posted loads and callbacks, so an assertion before it sees the state
 * without that work and one after it sees the state with it.
 */
package com.garrora.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class InterstitialAndBannerTest extends BridgeHarness {
    /** The queue of ad types still to load, as AdQueueManager holds it. */
    private static List<?> pending() throws ReflectiveOperationException {
        // The field is private, so it is read by reflection. The list is read live, and it is null
        // where the queue was never filled, as the delayed-ads test expects after initAds(true).
        Field pendingTypes = AdQueueManager.class.getDeclaredField("pendingTypes");
        pendingTypes.setAccessible(true);
        return (List<?>) pendingTypes.get(AdQueueManager.getInstance());
    }

    @Test
    public void interstitialLoadsShowsAndReloadsThroughTheQueue() throws Exception {
        LDJniHelper.initAds(false);
        assertEquals(List.of(1, 2, 4, 3), pending());
        // Running the posted work empties the queue. The show that follows finds a loaded
        // interstitial, and the next idle() lets another load, so showMediationInterstitial
        // succeeds again.
        idle();
        assertEquals(List.of(), pending());
        assertTrue(LDJniHelper.showInterstitialAd());
        assertFalse(AdManager.getInstance().hasOpenInterstitial());
        idle();
        assertTrue(AdManager.getInstance().showMediationInterstitial());
    }

    @Test
    public void delayedAdsLoadOnlyWhenAShowIsAskedFor() throws Exception {
        LDJniHelper.initAds(true);
        idle();
        assertNull(pending());
        // With delayed ads, the first show is refused and, by the test's name, asks for a load, so
        // after idle() the second show succeeds.
        assertFalse(LDJniHelper.showInterstitialAd());
        idle();
        assertTrue(LDJniHelper.showInterstitialAd());
    }

    @Test
    public void queueDropsStaleHeadsAndTypesThatCannotStart() throws Exception {
        LDJniHelper.initAds(false);
        AdQueueManager.getInstance().fillQueue();
        assertEquals(List.of(1, 2, 4, 3), pending());
        // Moving the clock 31 seconds is enough, per the next assertion, for head type 1 to be
        // dropped as stale when the queue is filled again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        AdQueueManager.getInstance().fillQueue();
        assertEquals(List.of(2, 4, 3), pending());
        idle();
        assertEquals(List.of(), pending());
        // Both AdMob slots hold an ad, so their loads cannot start and Audience Network's is tried.
        AdQueueManager.getInstance().fillQueue();
        assertEquals(List.of(4, 3), pending());
        idle();
        assertTrue(FacebookAdManager.getInstance().isInterstitialLoaded());
    }

    @Test
    public void aFailedLoadFinishesItsType() throws Exception {
        // With the mediation interstitial id set to the empty string, the test expects its type
        // still to leave the queue and the high interstitial to be the one shown.
        NativeGame.settings.put("getAdmobMediationInterstitialID", "");
        LDJniHelper.initAds(false);
        idle();
        assertEquals(List.of(), pending());
        assertFalse(AdManager.getInstance().showMediationInterstitial());
        assertTrue(AdManager.getInstance().showHighInterstitial());
    }

    @Test
    public void bannerPlacesAndReports() {
        LDJniHelper.showBannerAd();
        idle();
        assertTrue(LDJniHelper.isDisplayingBannerAd());
        View layout = activity.findViewById(1000);
        LDJniHelper.showBannerAdOnBottom();
        idle();
        // Each padding equals the first argument of the matching setBannerAdHeightInternal entry
        // in the log below. The exception is showBannerAd(0.5f, 0.25f), where the padding is 0 and
        // 0.25 is reported.
        assertEquals(420, layout.getPaddingTop());
        LDJniHelper.showBannerAd(100f);
        idle();
        assertEquals(100, layout.getPaddingTop());
        LDJniHelper.showBannerAd(0.5f, 0.25f);
        idle();
        assertEquals(0, layout.getPaddingTop());
        assertTrue(LDJniHelper.isDisplayingBannerAd());
        LDJniHelper.dismissBannerAd();
        idle();
        assertFalse(LDJniHelper.isDisplayingBannerAd());
        assertEquals(List.of(
                "setBannerAdHeightInternal(0.0, 50.0)", "postWillShowBannerAdNotification()",
                "setBannerAdHeightInternal(420.0, 50.0)", "postWillShowBannerAdNotification()",
                "setBannerAdHeightInternal(100.0, 50.0)", "postWillShowBannerAdNotification()",
                "setBannerAdHeightInternal(0.25, 50.0)", "postWillShowBannerAdNotification()",
                "postWillDismissBannerAdNotification()"), NativeGame.log);
    }
}

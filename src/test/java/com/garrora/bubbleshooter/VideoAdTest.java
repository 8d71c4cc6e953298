/*
 * Sets up video ads through LDJniHelper.initVideoAds, whose arguments come in three triples, one
 * per network type. It checks from the videoAds calls in NativeGame.log which type cached and
 * which played. ShadowSystemClock moves time where staleness or frequency is tested.
 */
package com.garrora.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class VideoAdTest extends BridgeHarness {
    /** Sets up with only the given network on, then prepares, shows and checks what the native side heard. */
    private void preparesAndPlays(int type) {
        // Only the triple for the given type is switched on. For type 2, on is {0, 1, 0}, so the
        // call is initVideoAds(0, 0, false, 1, 1, false, 0, 0, false). Only the first four log
        // entries are compared, since more may follow, such as the re-cache seen in the
        // shared-instance test.
        int[] on = new int[3];
        on[type - 1] = 1;
        LDJniHelper.initVideoAds(on[0], on[0], false, on[1], on[1], false, on[2], on[2], false);
        LDJniHelper.prepareVideoAds();
        idle();
        assertTrue(LDJniHelper.showVideoAd());
        idle();
        assertEquals(List.of("videoAdsDidCache(" + type + ")", "videoAdsDidShow(" + type + ")",
                "videoAdsCompleted(" + type + ")", "videoAdsDidDismiss(" + type + ")"), NativeGame.log.subList(0, 4));
    }

    @Test
    public void admobVideoPlays() {
        preparesAndPlays(VideoAdManager.TYPE_VIDEO);
    }

    @Test
    public void admobMediationVideoPlays() {
        preparesAndPlays(VideoAdManager.TYPE_MEDIATION_VIDEO);
    }

    @Test
    public void audienceNetworkVideoPlays() {
        preparesAndPlays(VideoAdManager.TYPE_FACEBOOK_VIDEO);
    }

    @Test
    public void failedAdmobVideoHandsOverToMediation() {
        // With the first network's video id empty, only type 2 caches, and showVideoAd still
        // succeeds.
        NativeGame.settings.put("getDefaultAdmobVideoID", "");
        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 0, 0, false);
        idle();
        assertEquals(List.of("videoAdsDidCache(2)"), NativeGame.log);
        assertTrue(LDJniHelper.showVideoAd());
    }

    @Test
    public void anAdHeldByTheSharedInstanceGoesToTheKindThatAsksForIt() {
        AdManager admob = AdManager.getInstance();
        admob.loadMediationVideo();
        idle();
        // loadVideo is called after the mediation ad has cached, with no idle() in between. The ad
        // then plays as type 1, and showMediationVideo is refused.
        admob.loadVideo();
        assertFalse(admob.showMediationVideo());
        assertTrue(admob.showVideo());
        idle();
        assertEquals(List.of("videoAdsDidCache(2)", "videoAdsDidShow(1)", "videoAdsCompleted(1)",
                "videoAdsDidDismiss(1)", "videoAdsDidCache(1)"), NativeGame.log.subList(0, 5));
    }

    @Test
    public void staleAdmobVideoHandsOverToMediation() {
        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 0, 0, false);
        // Six minutes on the clock is enough, per the assertion, for prepareVideoAds to start a
        // mediation load.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        LDJniHelper.prepareVideoAds();
        assertTrue(AdManager.getInstance().isMediationVideoLoading());
    }

    @Test
    public void frequencyAndItsFirstHourValue() {
        LDJniHelper.initVideoAds(3, 2, false, 0, 0, false, 0, 0, false);
        idle();
        // With 3 and 2 as the first network's values, the first show is refused and the second
        // plays. After that, no video is available until 61 minutes have passed.
        assertFalse(LDJniHelper.showVideoAd());
        assertTrue(LDJniHelper.showVideoAd());
        idle();
        assertFalse(LDJniHelper.isVideoAdAvailable());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        assertTrue(LDJniHelper.isVideoAdAvailable());
    }

    @Test
    public void zeroTurnsANetworkOffAndTheFirstLevelCanBeIgnored() {
        LDJniHelper.initVideoAds(0, 0, false, 0, 0, false, 1, 1, true);
        idle();
        assertEquals(List.of("videoAdsDidCache(3)"), NativeGame.log);
        // Only the third network is on, with its third argument true, so the first show is refused
        // and the second plays.
        assertFalse(LDJniHelper.showVideoAd());
        assertTrue(LDJniHelper.showVideoAd());
    }
}

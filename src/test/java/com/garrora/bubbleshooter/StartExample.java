/*
 * Prints what one start of the game produces instead of asserting anything. It builds
 * BubbleShooterIce directly rather than through BridgeHarness, so no manager state is put back
 * first. It then makes the native side's calls through the bridge and prints NativeGame.log and
 * the calls recorded on UMGameAgent.
 */
package com.garrora.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.analytics.game.UMGameAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (README): the host launches BubbleShooterIce, then this does the native
 * game's part through the bridge and prints what reached the native side and the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() {
        Robolectric.buildActivity(BubbleShooterIce.class).setup();
        System.out.println("Started " + LDJniHelper.getAppName() + " " + LDJniHelper.getAppVersion());

        LDJniHelper.initAds(false);
        LDJniHelper.initVideoAds(1, 1, false, 1, 1, false, 1, 1, false);
        LDJniHelper.prepareVideoAds();
        LDJniHelper.showBannerAdOnBottom();
        // This first run lets the posted ad loads and banner placement finish before the shows are
        // asked for. The second run delivers what the calls after it posted, before the logs are
        // printed.
        runMainLooper();
        System.out.println("showInterstitialAd: " + LDJniHelper.showInterstitialAd());
        System.out.println("showVideoAd: " + LDJniHelper.showVideoAd());
        LDJniHelper.shareGame("Bubble Shooter", "Play with me", "https://example.com/game", "");
        LDJniUmengHelper.finishLevel("level_1", 3);
        LDJniHelper.requestLocalizedPrice(new String[] {"coins_100"});
        LDJniHelper.purchaseProduct("coins_100");
        runMainLooper();

        System.out.println("Native side heard:");
        for (String call : NativeGame.log) {
            System.out.println("  " + call);
        }
        System.out.println("Analytics recorded:");
        for (String call : UMGameAgent.calls) {
            System.out.println("  " + call);
        }
    }
}

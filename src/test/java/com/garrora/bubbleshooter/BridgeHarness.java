package com.garrora.bubbleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.garrora.bubbleshooter.billing.PurchaseManager;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.game.UMGameAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches BubbleShooterIce as the host does, after putting back the static state that the managers
 * keep between tests in one sandbox, and clearing the native game's stand-in and the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeHarness {
    // The managers' static fields as they were before any test in this sandbox ran.
    private static final Map<Field, Object> initialState = new HashMap<>();
    protected ActivityController<BubbleShooterIce> controller;
    protected BubbleShooterIce activity;

    @Before
    public void launch() throws IllegalAccessException {
        for (Class<?> holder : new Class<?>[] {AdManager.class, AdQueueManager.class, FacebookAdManager.class,
                VideoAdManager.class, ShareManager.class, PurchaseManager.class, MobileAds.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (initialState.containsKey(field)) {
                        field.set(null, initialState.get(field));
                    } else {
                        initialState.put(field, field.get(null));
                    }
                }
            }
        }
        NativeGame.reset();
        UMGameAgent.calls.clear();
        BillingClient.reset();
        controller = Robolectric.buildActivity(BubbleShooterIce.class).setup();
        activity = controller.get();
    }

    /** Runs what was posted to the main looper: ad events and the native side's notifications. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }
}

package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Audience Network SDK: what its interstitial and rewarded video share. A load
 * fills when the placement id is not empty and reports onError otherwise; show plays the ad
 * through at once. Events are posted to the main looper; a destroyed ad sends nothing.
 */
abstract class PlacementAd<L extends AdListener> implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    L listener;
    private boolean loaded = false;
    private boolean destroyed = false;

    PlacementAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            loaded = !TextUtils.isEmpty(placementId);
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Plays the ad through: its events, in order. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        for (Runnable event : playEvents()) {
            post(event);
        }
        return true;
    }

    abstract Runnable[] playEvents();

    public void destroy() {
        destroyed = true;
    }

    private void post(final Runnable event) {
        handler.post(() -> {
            if (!destroyed && listener != null) {
                event.run();
            }
        });
    }
}

/*
 * Keeps an ordered queue of interstitial ad types to preload and works through it until one load
 * starts, handing the actual loading, showing and staleness checks to AdManager and
 * FacebookAdManager. setAutoLoad initializes AdManager once and may seed the queue; fillQueue,
 * finishType and advanceOnEvent then move the queue forward as ads go stale or finish. The static
 * hooks reach the instance only after getInstance has created it, and otherwise do nothing.
 * tryShowAd tries the four types in the same order the queue is seeded, and refills the queue when
 * none can be shown.
 */
package com.garrora.bubbleshooter;

import android.app.Activity;

import java.util.ArrayList;

public class AdQueueManager {
    /**
     * Guards pendingTypes; every method that reads or changes the list takes this lock, but load
     * calls are made only after it is released.
     */
    private static final Object queueLock = new Object();
    private static boolean autoLoadEnabled;
    private static AdQueueManager instance;
    private static boolean initialized;
    /**
     * NO_TYPE means nothing should be loaded; the other four values are the only entries fillQueue
     * ever puts into pendingTypes.
     */
    public static int NO_TYPE = 0;
    public static int TYPE_MEDIATION_INTERSTITIAL = 1;
    public static int TYPE_HIGH_INTERSTITIAL = 2;
    public static int TYPE_INTERSTITIAL = 3;
    public static int TYPE_FACEBOOK_INTERSTITIAL = 4;

    /**
     * Types still waiting for a load, head first; stays null until the first fillQueue.
     */
    private ArrayList<Integer> pendingTypes;

    public static AdQueueManager getInstance() {
        if (instance == null) {
            instance = new AdQueueManager();
        }
        return instance;
    }

    public static void onActivityCreate(Activity activity) {
    }

    /**
     * Any exception from the ad managers is swallowed so a failure there never escapes the
     * activity lifecycle callback.
     */
    public static void onResume(Activity activity) {
        try {
            AdManager.getInstance().onResume(activity);
        } catch (Exception e) {
        }
    }

    public static void onPause(Activity activity) {
        try {
            AdManager.getInstance().onPause(activity);
        } catch (Exception e) {
        }
    }

    /**
     * Two separate try blocks, so the Facebook interstitial is still destroyed when
     * AdManager.destroy throws.
     */
    public static void onDestroy(Activity activity) {
        try {
            AdManager.getInstance().destroy(activity);
        } catch (Exception e) {
        }
        try {
            FacebookAdManager.getInstance().destroyInterstitial();
        } catch (Exception e2) {
        }
    }

    public static void showInterstitial() {
        AdManager.getInstance().onAdNoOp();
    }

    /**
     * The type argument is not used: the whole queue is emptied, so the next fillQueue reseeds all
     * four types.
     */
    public static void resetPending(int currentType) {
        if (instance != null) {
            instance.clearPending(currentType);
        }
    }

    public static void finishType(int type) {
        if (instance != null) {
            instance.finishTypeAndAdvance(type);
        }
    }

    public static void advanceOnEvent(int type) {
        if (instance != null) {
            instance.advanceAfterEvent(type);
        }
    }

    public static boolean isAdDisabled() {
        return false;
    }

    public void setAutoLoad(boolean autoLoad) {
        autoLoadEnabled = autoLoad;
        // Only the first call initializes AdManager; later calls just update autoLoadEnabled. The
        // queue is seeded here only when that first call turns auto-load off.
        if (!initialized) {
            initialized = true;
            AdManager.initialize(BubbleShooterIce.getInstance());
            if (!autoLoadEnabled) {
                fillQueue();
            }
        }
    }

    /**
     * An empty or missing queue is refilled in the fixed order mediation, high, Facebook, default
     * interstitial, and loading starts with the mediation one. Otherwise the head is dropped only
     * when isTypeStale reports it stale, and the new head is loaded. While the head is not stale,
     * nothing is loaded.
     */
    public void fillQueue() {
        int type = NO_TYPE;
        synchronized (queueLock) {
            if (this.pendingTypes == null || this.pendingTypes.isEmpty()) {
                if (this.pendingTypes == null) {
                    this.pendingTypes = new ArrayList<>();
                }
                this.pendingTypes.add(TYPE_MEDIATION_INTERSTITIAL);
                this.pendingTypes.add(TYPE_HIGH_INTERSTITIAL);
                this.pendingTypes.add(TYPE_FACEBOOK_INTERSTITIAL);
                this.pendingTypes.add(TYPE_INTERSTITIAL);
                type = TYPE_MEDIATION_INTERSTITIAL;
            } else {
                boolean stale = false;
                // An exception from the staleness check counts as not stale, so the head stays and
                // nothing is loaded.
                try {
                    stale = isTypeStale(this.pendingTypes.get(0));
                } catch (Exception e) {
                }
                if (stale) {
                    this.pendingTypes.remove(0);
                    // Example: queue [1, 2, 4, 3] with a stale mediation head becomes [2, 4, 3]
                    // and type 2 is loaded; a stale last entry empties the list and nothing loads
                    // until the next call reseeds it.
                    if (!this.pendingTypes.isEmpty()) {
                        type = this.pendingTypes.get(0);
                    }
                }
            }
        }
        // Loading happens outside the lock because a failed start goes back into the lock through
        // removePendingType and loadNextPending.
        if (type != NO_TYPE) {
            tryLoadType(type);
        }
    }

    // A type whose load could not be started is dropped and the next one is tried.
    private void tryLoadType(int type) {
        // A failed start recurses: for [1, 2, 4, 3] where only the Facebook load starts, types 1
        // and 2 are removed in turn and the queue ends as [4, 3]. Recursion stops once a load
        // starts or the queue is empty.
        boolean triggered = false;
        if (type == TYPE_MEDIATION_INTERSTITIAL) {
            triggered = AdManager.getInstance().loadMediationInterstitial();
        } else if (type == TYPE_HIGH_INTERSTITIAL) {
            triggered = AdManager.getInstance().loadHighInterstitial();
        } else if (type == TYPE_INTERSTITIAL) {
            triggered = AdManager.getInstance().loadInterstitial();
        } else if (type == TYPE_FACEBOOK_INTERSTITIAL) {
            triggered = FacebookAdManager.getInstance().loadInterstitial();
        }
        if (!triggered) {
            removePendingType(type);
            loadNextPending();
        }
    }

    /**
     * Any value other than the four types is never stale, so it would stay at the head.
     */
    private boolean isTypeStale(int type) {
        if (type == TYPE_MEDIATION_INTERSTITIAL) {
            return AdManager.getInstance().isMediationInterstitialStale();
        }
        if (type == TYPE_HIGH_INTERSTITIAL) {
            return AdManager.getInstance().isHighInterstitialStale();
        }
        if (type == TYPE_INTERSTITIAL) {
            return AdManager.getInstance().isInterstitialStale();
        }
        if (type == TYPE_FACEBOOK_INTERSTITIAL) {
            return FacebookAdManager.getInstance().isInterstitialStale();
        }
        return false;
    }

    private void removePendingType(int type) {
        synchronized (queueLock) {
            try {
                if (this.pendingTypes != null && !this.pendingTypes.isEmpty()) {
                    int i = 0;
                    while (i < this.pendingTypes.size()) {
                        // The Integer is unboxed to int for the comparison; the break means only
                        // the first matching entry is removed.
                        if (this.pendingTypes.get(i) == type) {
                            this.pendingTypes.remove(i);
                            break;
                        }
                        i++;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void loadNextPending() {
        int type = NO_TYPE;
        synchronized (queueLock) {
            if (this.pendingTypes != null && !this.pendingTypes.isEmpty()) {
                type = this.pendingTypes.get(0);
            }
        }
        if (type != NO_TYPE) {
            tryLoadType(type);
        }
    }

    /**
     * True when AdManager reports an open interstitial; otherwise the result is whatever Facebook
     * reports as loaded.
     */
    public boolean hasAdAvailable() {
        boolean ok = AdManager.getInstance().hasOpenInterstitial();
        if (!ok) {
            return FacebookAdManager.getInstance().isInterstitialLoaded();
        }
        return ok;
    }

    public boolean tryShowAd() {
        boolean ok = AdManager.getInstance().showMediationInterstitial();
        if (!ok) {
            ok = AdManager.getInstance().showHighInterstitial();
        }
        if (!ok) {
            ok = FacebookAdManager.getInstance().showInterstitial();
        }
        if (!ok) {
            ok = AdManager.getInstance().showInterstitial();
        }
        // When nothing could be shown, the queue is advanced or reseeded so a later attempt has
        // something loading.
        if (!ok) {
            fillQueue();
        }
        return ok;
    }

    private void clearPending(int currentType) {
        synchronized (queueLock) {
            if (this.pendingTypes != null && !this.pendingTypes.isEmpty()) {
                this.pendingTypes.clear();
            }
        }
    }

    /**
     * Drops the finished type and loads whatever is now at the head; if the type was not queued,
     * the unchanged head is loaded again.
     */
    private void finishTypeAndAdvance(int type) {
        removePendingType(type);
        loadNextPending();
    }

    /**
     * The type is ignored; the same staleness rule as fillQueue decides whether anything moves.
     */
    private void advanceAfterEvent(int type) {
        fillQueue();
    }
}

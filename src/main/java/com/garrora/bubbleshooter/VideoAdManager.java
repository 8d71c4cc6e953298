package com.garrora.bubbleshooter;

/**
 * Paces and prepares the rewarded videos of three networks, tried in this order: AdMob rewarded
 * (TYPE_VIDEO), the AdMob mediation unit (TYPE_MEDIATION_VIDEO) and Audience Network
 * (TYPE_FACEBOOK_VIDEO). setup gives each network a rule: it may serve show request n (counted
 * from 1 since setup) when its frequency, or its less-than-hour value while less than an hour has
 * passed since setup, is above 0 and divides n; with ignore-first-level set it never serves
 * request 1. Before any setup every network serves every request. Whether a network is ready is
 * read from its ad manager.
 */
public class VideoAdManager {
    private static VideoAdManager instance;
    public static int TYPE_VIDEO = 1;
    public static int TYPE_MEDIATION_VIDEO = 2;
    public static int TYPE_FACEBOOK_VIDEO = 3;

    // One entry per network, in the order of the types above; null before setup.
    private int[] frequencies;
    private int[] lessThanHourFrequencies;
    private boolean[] ignoreFirstLevels;
    private long setupTime = 0;
    private int showRequests = 0;

    public static VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public void setup(int videoAdFrequency, int videoAdLessThanHour, boolean videoAdIgnoreFirstLevel,
                      int ironSourceFrequency, int ironSourceLessThanHour, boolean ironSourceIgnoreFirstLevel,
                      int applovinFrequency, int applovinLessThanHour, boolean applovinIgnoreFirstLevel) {
        frequencies = new int[] {videoAdFrequency, ironSourceFrequency, applovinFrequency};
        lessThanHourFrequencies = new int[] {videoAdLessThanHour, ironSourceLessThanHour, applovinLessThanHour};
        ignoreFirstLevels = new boolean[] {videoAdIgnoreFirstLevel, ironSourceIgnoreFirstLevel, applovinIgnoreFirstLevel};
        setupTime = System.currentTimeMillis();
        showRequests = 0;
        prepare();
    }

    private int currentFrequency(int type) {
        if (frequencies == null) {
            return 1;
        }
        boolean lessThanHour = System.currentTimeMillis() - setupTime < 60 * 60 * 1000;
        return lessThanHour ? lessThanHourFrequencies[type - 1] : frequencies[type - 1];
    }

    private boolean serves(int type, int request) {
        int frequency = currentFrequency(type);
        if (frequency <= 0 || (frequencies != null && ignoreFirstLevels[type - 1] && request == 1)) {
            return false;
        }
        return request % frequency == 0;
    }

    /**
     * Starts a load for each network that is on and neither ready nor loading. AdMob's two kinds
     * load one at a time: the video kind first, the mediation kind once the video kind went stale
     * or is off (and, through onVideoFailed, once it failed).
     */
    public void prepare() {
        AdManager admob = AdManager.getInstance();
        if (!admob.isVideoReady() && !admob.isMediationVideoReady() && !admob.isMediationVideoLoading()) {
            if (currentFrequency(TYPE_VIDEO) > 0 && !admob.isVideoStale()) {
                if (!admob.isVideoLoading()) {
                    admob.loadVideo();
                }
            }
            else if (currentFrequency(TYPE_MEDIATION_VIDEO) > 0) {
                admob.loadMediationVideo();
            }
        }
        FacebookAdManager facebook = FacebookAdManager.getInstance();
        if (currentFrequency(TYPE_FACEBOOK_VIDEO) > 0 && !facebook.isVideoReady() && !facebook.isVideoLoading()) {
            facebook.loadVideo();
        }
    }

    private boolean isReady(int type) {
        if (type == TYPE_VIDEO) {
            return AdManager.getInstance().isVideoReady();
        }
        if (type == TYPE_MEDIATION_VIDEO) {
            return AdManager.getInstance().isMediationVideoReady();
        }
        return FacebookAdManager.getInstance().isVideoReady();
    }

    private boolean showType(int type) {
        if (type == TYPE_VIDEO) {
            return AdManager.getInstance().showVideo();
        }
        if (type == TYPE_MEDIATION_VIDEO) {
            return AdManager.getInstance().showMediationVideo();
        }
        return FacebookAdManager.getInstance().showVideo();
    }

    public boolean isAvailable() {
        for (int type = TYPE_VIDEO; type <= TYPE_FACEBOOK_VIDEO; type++) {
            if (isReady(type) && serves(type, showRequests + 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the request and shows it from the first network that is ready and may serve it.
     * When none shows, the networks are prepared.
     */
    public boolean show() {
        showRequests++;
        boolean shown = false;
        for (int type = TYPE_VIDEO; type <= TYPE_FACEBOOK_VIDEO && !shown; type++) {
            shown = isReady(type) && serves(type, showRequests) && showType(type);
        }
        if (!shown) {
            prepare();
        }
        return shown;
    }

    public static void onVideoLoaded(int type) {
        // Ready state is read from the ad managers; nothing more is needed here.
    }

    /**
     * A failed AdMob video kind hands its turn to the mediation kind; the next prepare tries the
     * video kind first again.
     */
    public static void onVideoFailed(int type) {
        if (type == TYPE_VIDEO && getInstance().currentFrequency(TYPE_MEDIATION_VIDEO) > 0) {
            AdManager.getInstance().loadMediationVideo();
        }
    }

    public static void onVideoClosed(int type) {
        getInstance().prepare();
    }
}

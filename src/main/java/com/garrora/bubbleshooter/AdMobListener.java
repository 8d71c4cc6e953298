/*
 * Adapts the ad library's per-ad listener callbacks to AdManager by tagging each event with the
 * slot type given at construction, so one AdManager method per event serves the banner and all
 * three interstitial slots. The four type constants are the values AdManager compares against.
 */
package com.garrora.bubbleshooter;

import com.google.android.gms.ads.AdListener;

public class AdMobListener extends AdListener {

    static int BANNER_TYPE = 0 ;
    static int INTERSTITIAL_TYPE = 1;
    static int HIGH_INTERSTITIAL_TYPE = 2;
    static int MEDIATION_INTERSTITIAL_TYPE = 3;
    
    private AdManager owner = null;
    private int adType = BANNER_TYPE;
    
    public AdMobListener(AdManager owner, int adType) {
    	super();
    	this.owner = owner;
    	this.adType = adType;
    }

    @Override
    public void onAdLoaded() {
        // A null owner makes every callback do nothing.
        if (owner != null) {
            owner.onAdLoaded(adType);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (owner != null) {
            owner.onAdFailedToLoad(adType);
        }
    }

    @Override
    public void onAdOpened() {
        if (owner != null) {
            owner.onAdOpened(adType);
        }
    }

    @Override
    public void onAdClosed() {
        if (owner != null) {
            owner.onAdClosed(adType);
        }
    }

    @Override
    public void onAdLeftApplication() {
        if (owner != null) {
            owner.onAdLeftApplication(adType);
        }
    }
}

/*
 * Every native method of LDJniHelper is routed to NativeGame: string lookups go through text, so
 * an id that was never set comes back as the method's own name, while flags, the language and the
 * consumable set come from value; callbacks do nothing but append their name and arguments to
 * NativeGame.log, in call order.
 */
package com.garrora.bubbleshooter;

import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the native game's stand-in (see NativeGame): LDJniHelper's native methods. */
@Implements(LDJniHelper.class)
public class ShadowLDJniHelper {
    @Implementation
    protected static boolean isIAPUseSystemUI() {
        // NativeGame.reset puts this flag and the other values read here, so after reset none is
        // null; a removed one would throw NullPointerException when unboxed.
        return (Boolean) NativeGame.value("isIAPUseSystemUI");
    }

    @Implementation
    protected static boolean isConsumableProduct(String productId) {
        return ((Set<?>) NativeGame.value("consumableProducts")).contains(productId);
    }

    @Implementation
    protected static boolean isChartboostEnable() {
        return (Boolean) NativeGame.value("isChartboostEnable");
    }

    @Implementation
    protected static String getDefaultAdmobAppID() {
        return NativeGame.text("getDefaultAdmobAppID");
    }

    @Implementation
    protected static String getDefaultAdmobHighInterstitialID() {
        return NativeGame.text("getDefaultAdmobHighInterstitialID");
    }

    @Implementation
    protected static String getDefaultAdmobMediumInterstitialID() {
        return NativeGame.text("getDefaultAdmobMediumInterstitialID");
    }

    @Implementation
    protected static String getDefaultAdmobInterstitialID() {
        return NativeGame.text("getDefaultAdmobInterstitialID");
    }

    @Implementation
    protected static String getDefaultAdmobBannerID() {
        return NativeGame.text("getDefaultAdmobBannerID");
    }

    @Implementation
    protected static String getDefaultAdmobVideoID() {
        return NativeGame.text("getDefaultAdmobVideoID");
    }

    @Implementation
    protected static String getAdmobMediationInterstitialID() {
        return NativeGame.text("getAdmobMediationInterstitialID");
    }

    @Implementation
    protected static String getAdmobMediationVideoID() {
        return NativeGame.text("getAdmobMediationVideoID");
    }

    @Implementation
    protected static String getFacebookAdInterstitialID() {
        return NativeGame.text("getFacebookAdInterstitialID");
    }

    @Implementation
    protected static String getFacebookAdVideoID() {
        return NativeGame.text("getFacebookAdVideoID");
    }

    @Implementation
    protected static String getMopubInterstitialID() {
        return NativeGame.text("getMopubInterstitialID");
    }

    @Implementation
    protected static String getMobvistaAppID() {
        return NativeGame.text("getMobvistaAppID");
    }

    @Implementation
    protected static String getMobvistaApiKey() {
        return NativeGame.text("getMobvistaApiKey");
    }

    @Implementation
    protected static String getMobvistaVideoID() {
        return NativeGame.text("getMobvistaVideoID");
    }

    @Implementation
    protected static String getVungleAppID() {
        return NativeGame.text("getVungleAppID");
    }

    @Implementation
    protected static String getVunglePlacementID() {
        return NativeGame.text("getVunglePlacementID");
    }

    @Implementation
    protected static String getUnityGameIDs() {
        return NativeGame.text("getUnityGameIDs");
    }

    @Implementation
    protected static String getChartboostAppID() {
        return NativeGame.text("getChartboostAppID");
    }

    @Implementation
    protected static String getChartboostAppSecret() {
        return NativeGame.text("getChartboostAppSecret");
    }

    @Implementation
    protected static String getAdxmiAppID() {
        return NativeGame.text("getAdxmiAppID");
    }

    @Implementation
    protected static String getAdxmiAppSecret() {
        return NativeGame.text("getAdxmiAppSecret");
    }

    @Implementation
    protected static String getAdxmiVideoID() {
        return NativeGame.text("getAdxmiVideoID");
    }

    @Implementation
    protected static String getGooglePlayIABBase64Key() {
        return NativeGame.text("getGooglePlayIABBase64Key");
    }

    @Implementation
    protected static String getGooglePlayIABPaySecretKey() {
        return NativeGame.text("getGooglePlayIABPaySecretKey");
    }

    @Implementation
    protected static String getUmengAppID() {
        return NativeGame.text("getUmengAppID");
    }

    @Implementation
    protected static String getLocalizedString(String key, String defaultValue) {
        // Unlike the other lookups, an unset key gives the caller's defaultValue; a test sets a
        // translation under "getLocalizedString " followed by the key.
        return (String) NativeGame.settings.getOrDefault("getLocalizedString " + key, defaultValue);
    }

    @Implementation
    protected static int getCurrentLanguage() {
        return (Integer) NativeGame.value("getCurrentLanguage");
    }

    @Implementation
    protected static void videoAdsCompleted(int adType) {
        NativeGame.notify("videoAdsCompleted", adType);
    }

    @Implementation
    protected static void videoAdsDidCache(int adType) {
        NativeGame.notify("videoAdsDidCache", adType);
    }

    @Implementation
    protected static void videoAdsDidDismiss(int adType) {
        NativeGame.notify("videoAdsDidDismiss", adType);
    }

    @Implementation
    protected static void videoAdsDidShow(int adType) {
        NativeGame.notify("videoAdsDidShow", adType);
    }

    @Implementation
    protected static void postWillDismissBannerAdNotification() {
        NativeGame.notify("postWillDismissBannerAdNotification");
    }

    @Implementation
    protected static void postWillShowBannerAdNotification() {
        NativeGame.notify("postWillShowBannerAdNotification");
    }

    @Implementation
    protected static void setBannerAdHeightInternal(float bannerHeight, float screenHeight) {
        NativeGame.notify("setBannerAdHeightInternal", bannerHeight, screenHeight);
    }

    @Implementation
    protected static void didUpdateAllLocalizedPrice(String[] productIds, String[] prices) {
        NativeGame.notify("didUpdateAllLocalizedPrice", productIds, prices);
    }

    @Implementation
    protected static void updateAllLocalizedPriceFailed(String errorString) {
        NativeGame.notify("updateAllLocalizedPriceFailed", errorString);
    }

    @Implementation
    protected static void didPurchaseProduct(String productId, String purchaseData) {
        NativeGame.notify("didPurchaseProduct", productId, purchaseData);
    }

    @Implementation
    protected static void purchaseProductFailed(String productId, String errorString, int errorCode) {
        NativeGame.notify("purchaseProductFailed", productId, errorString, errorCode);
    }

    @Implementation
    protected static void didShowSharingDialog() {
        NativeGame.notify("didShowSharingDialog");
    }

    @Implementation
    protected static void didSaveImageToAlbum() {
        NativeGame.notify("didSaveImageToAlbum");
    }

    @Implementation
    protected static void didPressRateButton() {
        NativeGame.notify("didPressRateButton");
    }

    @Implementation
    protected static void didPressRateLaterButton() {
        NativeGame.notify("didPressRateLaterButton");
    }
}

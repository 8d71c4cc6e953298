/*
 * Bridges game code to Android services through static methods. Most methods post a Runnable to
 * the UI thread of the BubbleShooterIce singleton. They return before the forwarded work has run,
 * whether it is ads, banners, video ads, purchases, sharing, dialogs, the waiting screen or URLs.
 * A few methods query state synchronously, and the file utilities do their I/O on the calling
 * thread and swallow exceptions. The native declarations run in native code: some supply
 * configuration such as ad and billing IDs, others receive events, and showAlertRate calls two of
 * them from its buttons.
 */
package com.garrora.bubbleshooter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.garrora.bubbleshooter.billing.PurchaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

public class LDJniHelper {
    public static boolean isChinese()
    {
        // Returns true only when the native language code equals 2; any other code gives false.
        return getCurrentLanguage() == 2;
    }

    public static String getAppName()
    {
        return BubbleShooterIce.getInstance().getAppName();
    }

    public static String getAppVersion()
    {
        return BubbleShooterIce.getInstance().getAppVersion();
    }

    public static String getAppPackageName()
    {
        return BubbleShooterIce.getInstance().getPackageName();
    }

    public static void showMoreGamesPage()
    {
        // Activity.runOnUiThread runs the Runnable at once when already on the UI thread and
        // otherwise queues it. So this method, and the others built the same way, return without
        // waiting and report no outcome to the caller.
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().showMoreGames();
            }
        });
    }

    public static void openGDPRUrl(final String url) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The URL is written to the debug log before it is opened.
                Log.d("dev_ldjnihelper$12",url);
                BubbleShooterIce.getInstance().openGdprUrl(url);
            }
        });
    }

    public static void sendConsentResult()
    {
        // No consent value is passed on; the only effect is a static
        // AdQueueManager.showInterstitial call on the UI thread.
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdQueueManager.showInterstitial();
            }
        });
    }



    public static void openRateUrl() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            // Runs the same call as showMoreGamesPage.
            public void run() {
                BubbleShooterIce.getInstance().showMoreGames();
            }
        });
    }

    //support mail

    public static void openSupportMail(final String toEmail, final String subject, final String title, final String mailExtras) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The four strings are handed over unchanged and in the order received.
                BubbleShooterIce.getInstance().sendSupportMail(toEmail, subject, title, mailExtras);
            }
        });
    }



    public static void initAds(final boolean showDelayed)
    {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The flag becomes the ad queue's auto-load setting.
                AdQueueManager.getInstance().setAutoLoad(showDelayed);
            }
        });
    }

    public static boolean showInterstitialAd()
    {
        // Availability is read on the calling thread before the show is queued. The return value
        // therefore reflects the state at call time, and tryShowAd is still queued when it is
        // false.
        boolean hasInterstitialAvailable = AdQueueManager.getInstance().hasAdAvailable();
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdQueueManager.getInstance().tryShowAd();
            }
        });
        return hasInterstitialAvailable;
    }

    /**
     * The showBannerAd overloads are picked by argument count. None calls showBannerTop, one
     * passes a vertical screen position to showBannerAt, and two pass horizontal and vertical
     * positions to placeBanner.
     */
    public static void showBannerAd() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().showBannerTop();
            }
        });
    }

    public static void showBannerAdOnBottom() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().showBannerBottom();
            }
        });
    }

    public static void showBannerAd(final float screenYPercent) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().showBannerAt(screenYPercent);
            }
        });
    }

    public static void showBannerAd(final float screenXPercent, final float screenYPercent) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().placeBanner(screenXPercent, screenYPercent);
            }
        });
    }

    public static void dismissBannerAd() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                AdManager.getInstance().hideBanner();
            }
        });
    }

    public static boolean isDisplayingBannerAd() {
        // Read directly on the calling thread instead of being posted, so the answer is immediate
        // but may not yet reflect banner calls still queued on the UI thread.
        return AdManager.getInstance().isBannerShowing();
    }

    public static void initVideoAds(
            final int videoAdFrequency,
            final int videoAdLessThanHour,
            final boolean videoAdIgnoreFirstLevel,
            final int ironSourceFrequency, final int ironSourceLessThanHour,
            final boolean ironSourceIgnoreFirstLevel,
            final int applovinFrequency,
            final int applovinLessThanHour,
            final boolean applovinIgnoreFirstLevel) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The nine values are forwarded in their declared order as three groups of
                // frequency, less-than-hour count and ignore-first-level flag. The first group is
                // for video ads in general, then come IronSource and AppLovin.
                VideoAdManager.getInstance().setup(
                        videoAdFrequency,
                        videoAdLessThanHour,
                        videoAdIgnoreFirstLevel,
                        ironSourceFrequency,
                        ironSourceLessThanHour,
                        ironSourceIgnoreFirstLevel,
                        applovinFrequency,
                        applovinLessThanHour,
                        applovinIgnoreFirstLevel);
            }
        });
    }

    public static void prepareVideoAds() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                VideoAdManager.getInstance().prepare();
            }
        });
    }


    public static boolean isVideoAdAvailable() {
        // Any exception, including one thrown while getting the manager instance, is reported as
        // false.
        try {
            return VideoAdManager.getInstance().isAvailable();
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean showVideoAd() {
        // Same pattern as showInterstitialAd: availability is taken at call time, and show is
        // queued whatever the result.
        boolean hasVideoAvailable = isVideoAdAvailable();
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                VideoAdManager.getInstance().show();
            }
        });
        return hasVideoAvailable;
    }

    public static void initIAP() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                PurchaseManager.getInstance().init();
            }
        });
    }

    public static void gameExit() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().exitGame();
            }
        });
    }

    public static native boolean isIAPUseSystemUI();

    public static void requestLocalizedPrice(final String[] productList) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                PurchaseManager.getInstance().requestLocalizedPrice(productList);
            }
        });
    }

    public static void purchaseProduct(final String productId) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                PurchaseManager.getInstance().purchaseProduct(productId);
            }
        });
    }

    public static void showAlertRate(final String probtext, final String okText, final String calText) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The positive button, labelled calText, reports through didPressRateLaterButton.
                // The negative button, labelled okText, first notifies native code with
                // didPressRateButton and then calls openRateUrl. Because click handlers run on the
                // UI thread, the runOnUiThread inside openRateUrl executes immediately.
                new AlertDialog.Builder( BubbleShooterIce.getInstance()).setTitle(getAppName())
                        .setMessage(probtext)
                        .setPositiveButton(calText, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which)
                            {
                                didPressRateLaterButton();
                            }
                        })
                        .setNegativeButton(okText, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which)
                            {
                                didPressRateButton();
                                openRateUrl();

                            }
                        }).create().show();
            }
        });
    }

    public static void showAlert(final String title,final String msg,final String okText) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().showAlert(title,msg,okText);
            }
        });
    }

    public static void shareGame(final String subject, final String title, final String msg, final String imagePath) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The first argument is fixed at 0, and the four strings follow in the order
                // received.
                ShareManager.getInstance().share(0,subject, title, msg, imagePath);
            }
        });
    }

    public static void showWaitingScreen(final String title) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().showWaitingScreen(title);
            }
        });
    }

    public static void dismissWaitingScreen() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().dismissWaitingScreen();
            }
        });
    }

    public static void didSaveImageToAlbum(final String saveDir) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().onImageSaved(saveDir);
            }
        });
    }

    public static void saveImageToAlbumFailed(final String errorString) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().onImageSaveFailed(errorString);
            }
        });
    }

    public static boolean isInstalledApp(final String packageName) {
        try {
            // Any exception while checking is reported as not installed.
            return BubbleShooterIce.isAppInstalled(packageName);
        }
        catch (Exception e) { }
        return false;
    }

    public static void openUrl(final String url) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().openUrl(url);
            }
        });
    }

    public static void openAppStore(final String appId) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                BubbleShooterIce.getInstance().openAppStore(appId);
            }
        });
    }

    public static void deleteFile(final String filePath) {
        try {
           File file = new File(filePath);
           // The boolean from delete is ignored, so a missing file or a failed deletion passes
           // silently.
           file.delete();
        }
        catch (Exception e) { }
    }

    /**
     * Copies raw bytes in 1024-byte chunks, and the loop stops when read returns -1 at end of
     * file. It returns silently when the source is missing, is not a regular file or cannot be
     * read, and it deletes an existing destination first. Both streams are closed by
     * try-with-resources, and any exception is swallowed, so a partly written destination can
     * remain.
     */
    public static void copyFile(final String oldPath, final String newPath) {
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            if (!oldfile.exists())   return;
            if (!oldfile.isFile())   return;
            if (!oldfile.canRead())  return;
            if (newfile.exists()) {
                newfile.delete();
            }
            try (FileInputStream oldInputStream = new FileInputStream(oldfile);
                 FileOutputStream newOutputStream = new FileOutputStream(newfile)) {
                byte[] buffer = new byte[1024];
                while ((byteread = oldInputStream.read(buffer)) > 0) {
                    newOutputStream.write(buffer, 0, byteread);
                }
            }

        } catch (Exception e) { }
    }

    /**
     * Applies the same source checks as copyFile but reports them as false. It copies through
     * FileReader and FileWriter, which decode and re-encode text with the platform default
     * charset, whereas copyFile copies raw bytes. True means every character was read and written
     * without an exception.
     */
    public static boolean keyedArchiverCopyFile(final String oldPath, final String newPath) {
        try {
            int charread = 0;
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            if (!oldfile.exists())   return false;
            if (!oldfile.isFile())   return false;
            if (!oldfile.canRead())  return false;
            if (newfile.exists()) {
                newfile.delete();
            }
            try (FileReader oldReader = new FileReader(oldfile);
                 FileWriter newWriter = new FileWriter(newfile)) {
                char[] buffer = new char[1024];
                while ((charread = oldReader.read(buffer)) > 0) {
                    newWriter.write(buffer, 0, charread);
                }
                newWriter.flush();
            }
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    public static void createFolderIfNotExist(final String folderPath) {
        try {
            // mkdirs also creates missing parent folders; its result is ignored, so an existing
            // folder and a failed creation both end silently.
            new File(folderPath).mkdirs();
        }
        catch (Exception e) { }
    }

    public static boolean isTraditionalChineseLanguage()
    {
        try
        {
            String country = Locale.getDefault().getCountry();
            String language = Locale.getDefault().getLanguage();
            // True only for language "zh" with country TW, HK or MO: zh_TW gives true, while zh_CN
            // and en_HK give false.
            if ((language != null && language.equals("zh")) && (country != null)) {
                return (country.equals("TW")) || (country.equals("HK")) || (country.equals("MO"));
            }
        }
        catch (Exception e)
        {
        }
        return false;
    }

    public static int getCurrentChannel() {
        // Always 2; no input is read.
        return 2;
    }

    /**
     * These methods run in native code through JNI, and a call throws UnsatisfiedLinkError if no
     * implementation is linked. The declarations from here through getCurrentLanguage supply IDs,
     * keys, localized text and the language code to Java.
     */
    public static native boolean isConsumableProduct(String productId);

    public static native boolean isChartboostEnable();

    public static native String getDefaultAdmobAppID();

    public static native String getDefaultAdmobHighInterstitialID();

    public static native String getDefaultAdmobMediumInterstitialID();

    public static native String getDefaultAdmobInterstitialID();

    public static native String getDefaultAdmobBannerID();

    public static native String getDefaultAdmobVideoID();

    public static native String getAdmobMediationInterstitialID();

    public static native String getAdmobMediationVideoID();

    public static native String getFacebookAdInterstitialID();

    public static native String getFacebookAdVideoID();

    public static native String getMopubInterstitialID();

    public static native String getMobvistaAppID();

    public static native String getMobvistaApiKey();

    public static native String getMobvistaVideoID();

    public static native String getVungleAppID();

    public static native String getVunglePlacementID();


    public static native String getUnityGameIDs();

    public static native String getChartboostAppID();

    public static native String getChartboostAppSecret();

    public static native String getAdxmiAppID();

    public static native String getAdxmiAppSecret();

    public static native String getAdxmiVideoID();

    public static native String getGooglePlayIABBase64Key();

    public static native String getGooglePlayIABPaySecretKey();

    public static native String getUmengAppID();

    public static native String getLocalizedString(String key, String defaultValue);

    public static native int getCurrentLanguage();

    /**
     * From here to the end, these natives carry ad, banner, price, purchase, sharing, image-save
     * and rating events into native code.
     */
    public static native void videoAdsCompleted(int adType);

    public static native void videoAdsDidCache(int adType);

    public static native void videoAdsDidDismiss(int adType);

    public static native void videoAdsDidShow(int adType);

    public static native void postWillDismissBannerAdNotification();

    public static native void postWillShowBannerAdNotification();

    public static native void setBannerAdHeightInternal(float bannerHeight, float screenHeight);

    public static native void didUpdateAllLocalizedPrice(String[] productIds, String[] prices);

    public static native void updateAllLocalizedPriceFailed(String errorString);

    public static native void didPurchaseProduct(String productId, String purchaseData);

    public static native void purchaseProductFailed(String productId, String errorString, int errorCode);

    public static native void didShowSharingDialog();

    public static native void didSaveImageToAlbum();

    public static native void didPressRateButton();

    public static native void didPressRateLaterButton();

}

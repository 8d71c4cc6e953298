/*
 * Exercises the bridge calls that BubbleShooterIce backs, on the activity the harness starts: app
 * identity, language and channels, dialogs, links, files, saved images, installed apps, exit and
 * the ads' lifecycle. Results are read from Robolectric shadows, from the next started activity
 * and from NativeGame.log, where native callbacks appear only after idle().
 */
package com.garrora.bubbleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class AppBridgeTest extends BridgeHarness {
    /**
     * The web page prefix: with no app handling market: links, openAppStore falls back to it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void appIdentityComesFromTheManifest() {
        // Expected to come from the test manifest's label and version name.
        assertEquals("Bubble Shooter", LDJniHelper.getAppName());
        assertEquals("1.0", LDJniHelper.getAppVersion());
        assertEquals("com.garrora.bubbleshooter", LDJniHelper.getAppPackageName());
    }

    @Test
    public void languageAndChannels() {
        assertFalse(LDJniHelper.isChinese());
        // Setting the native language to 2 makes both helpers report Chinese, and the channel read
        // back is the same 2.
        NativeGame.settings.put("getCurrentLanguage", 2);
        assertTrue(LDJniHelper.isChinese());
        assertTrue(LDJniShareKitHelper.isChinese());
        assertEquals(2, LDJniHelper.getCurrentChannel());
        // The default locale is process-wide, so it is restored in finally; otherwise later tests
        // would run in the last case's locale.
        Locale saved = Locale.getDefault();
        try {
            // Columns: language, country, expected channel, expected traditional flag. zh-MO
            // counts as traditional like zh-TW, while ta-IN falls to plain India rather than
            // India_En or India_Hi.
            String[][] cases = {
                {"zh", "TW", "Chinese_TW", "true"}, {"zh", "MO", "Chinese_TW", "true"}, {"zh", "CN", "Chinese", "false"},
                {"zh", "", "Chinese", "false"}, {"en", "IN", "India_En", "false"}, {"en", "GB", "English_GB", "false"},
                {"hi", "IN", "India_Hi", "false"}, {"ta", "IN", "India", "false"}, {"sv", "SE", "Other", "false"}};
            for (String[] c : cases) {
                Locale.setDefault(new Locale(c[0], c[1]));
                assertEquals(c[2], LDJniUmengHelper.getLanguageChannel());
                assertEquals(Boolean.parseBoolean(c[3]), LDJniHelper.isTraditionalChineseLanguage());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void dialogsAndBothRateButtons() {
        LDJniHelper.showAlert("Title", "Message", "OK");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(alert).getMessage());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        LDJniHelper.showAlertRate("Enjoying the game?", "Rate", "Later");
        // Clicking the first dialog's positive button logs the later choice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        LDJniHelper.showAlertRate("Enjoying the game?", "Rate", "Later");
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bubble Shooter", shadowOf(rate).getTitle());
        // The rate text sits on the negative button, and clicking it logs the rate choice and
        // opens the store page.
        assertEquals("Rate", rate.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("didPressRateLaterButton()", "didPressRateButton()"), NativeGame.log);
        assertEquals(STORE_PAGE + "com.garrora.bubbleshooter", nextStartedActivity().getDataString());

        LDJniHelper.showWaitingScreen("Loading");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog && waiting.isShowing());
        // The user cannot cancel it.
        assertFalse(shadowOf(waiting).isCancelable());
        LDJniHelper.dismissWaitingScreen();
        assertFalse(waiting.isShowing());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        LDJniHelper.openUrl("https://example.com/news");
        assertEquals("https://example.com/news", nextStartedActivity().getDataString());
        LDJniHelper.openGDPRUrl("https://example.com/privacy");
        assertEquals("https://example.com/privacy", nextStartedActivity().getDataString());
        LDJniHelper.showMoreGamesPage();
        assertEquals(STORE_PAGE + "com.garrora.bubbleshooter", nextStartedActivity().getDataString());
        LDJniHelper.openRateUrl();
        assertEquals(STORE_PAGE + "com.garrora.bubbleshooter", nextStartedActivity().getDataString());

        // The test device has no market: handler yet, so this gets the web page.
        LDJniHelper.openAppStore("com.other.game");
        assertEquals(STORE_PAGE + "com.other.game", nextStartedActivity().getDataString());
        ComponentName store = new ComponentName("com.store", "com.store.Details");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(store);
        IntentFilter marketLinks = new IntentFilter(Intent.ACTION_VIEW);
        // The DEFAULT category is needed for the activity to match an implicit intent, which is
        // what resolveActivity looks for.
        marketLinks.addCategory(Intent.CATEGORY_DEFAULT);
        marketLinks.addDataScheme("market");
        packageManager.addIntentFilterForActivity(store, marketLinks);
        LDJniHelper.openAppStore("com.other.game");
        assertEquals("market://details?id=com.other.game", nextStartedActivity().getDataString());

        LDJniHelper.openSupportMail("help@example.com", "Support", "Bubble Shooter 1.0", "device: test");
        // The started activity is the chooser; the mail intent rides inside it as EXTRA_INTENT.
        Intent mail = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the title, a blank line, then the extras.
        assertEquals("Bubble Shooter 1.0\n\ndevice: test", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void filesAreCopiedDeletedAndFoldersMade() throws Exception {
        File folder = new File(activity.getFilesDir(), "saves/slot1");
        LDJniHelper.createFolderIfNotExist(folder.getPath());
        assertTrue(folder.isDirectory());
        File source = new File(folder, "save.dat");
        Files.writeString(source.toPath(), "level=12");
        File copy = new File(folder, "copy.dat");
        // A longer existing target shows that the copy replaces the whole file rather than writing
        // over its start.
        Files.writeString(copy.toPath(), "an older and longer save");
        LDJniHelper.copyFile(source.getPath(), copy.getPath());
        assertEquals("level=12", Files.readString(copy.toPath()));
        File archive = new File(folder, "archive.dat");
        assertTrue(LDJniHelper.keyedArchiverCopyFile(source.getPath(), archive.getPath()));
        assertEquals("level=12", Files.readString(archive.toPath()));

        File missing = new File(folder, "missing.dat");
        File target = new File(folder, "target.dat");
        // Copying a missing source must neither throw nor create the target, which the check below
        // also covers.
        LDJniHelper.copyFile(missing.getPath(), target.getPath());
        assertFalse(LDJniHelper.keyedArchiverCopyFile(missing.getPath(), target.getPath()));
        // A folder as source also fails.
        assertFalse(LDJniHelper.keyedArchiverCopyFile(folder.getPath(), target.getPath()));
        assertFalse(target.exists());

        LDJniHelper.deleteFile(copy.getPath());
        assertFalse(copy.exists());
    }

    @Test
    public void savedImagesReachTheGalleryAndTheNativeSide() throws Exception {
        File album = new File(activity.getFilesDir(), "album");
        album.mkdirs();
        File image = new File(album, "board.png");
        Files.writeString(image.toPath(), "png");
        LDJniHelper.didSaveImageToAlbum(album.getPath());
        // The gallery scan is made at once, on the calling thread, but the native notice waits for
        // idle().
        assertEquals(List.of(image.getPath()), List.copyOf(ShadowMediaScannerConnection.getSavedPaths()));
        assertEquals(List.of(), NativeGame.log);
        idle();
        assertEquals(List.of("didSaveImageToAlbum()"), NativeGame.log);

        LDJniHelper.saveImageToAlbumFailed("No space left");
        assertEquals("No space left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedAppsAndExit() {
        // Unknown until the shadow package manager is told the package is installed.
        assertFalse(LDJniHelper.isInstalledApp("com.other.game"));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(LDJniHelper.isInstalledApp("com.other.game"));

        LDJniHelper.gameExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumePauseAndDestroyReachTheAds() {
        LDJniHelper.showBannerAd();
        // Frequencies of 1 turn on only the AdMob video kind; the zeros turn the mediation and
        // Audience Network kinds off, so only one video loads.
        LDJniHelper.initVideoAds(1, 1, false, 0, 0, false, 0, 0, false);
        // Loaded directly, since the video setup above loads no Audience Network ad.
        FacebookAdManager.getInstance().loadInterstitial();
        idle();
        // The test expects the banner as the first child of the view with id 1000.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(1000)).getChildAt(0);
        RewardedVideoAd video = MobileAds.getRewardedVideoAdInstance(activity);
        assertTrue(AdManager.getInstance().isVideoReady());
        assertTrue(FacebookAdManager.getInstance().isInterstitialLoaded());

        // Pausing and resuming the activity reach AdQueueManager, and the test expects both the
        // banner and the rewarded video to follow.
        controller.pause();
        assertTrue(banner.isPaused() && video.isPaused());
        controller.resume();
        assertFalse(banner.isPaused() || video.isPaused());

        // Lifecycle order pause, stop, destroy; onDestroy tells AdQueueManager before calling
        // super, and afterwards nothing reports as showing, ready or loaded.
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed() && video.isDestroyed());
        assertFalse(AdManager.getInstance().isBannerShowing());
        assertFalse(AdManager.getInstance().isVideoReady());
        assertFalse(FacebookAdManager.getInstance().isInterstitialLoaded());
    }
}

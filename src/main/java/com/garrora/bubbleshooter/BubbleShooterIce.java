package com.garrora.bubbleshooter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The game's activity and the program's start. The native game runs inside it, and the bridge
 * classes reach it through getInstance(), which holds the activity created last.
 */
public class BubbleShooterIce extends Cocos2dxActivity {
    private static BubbleShooterIce instance = null;
    private ProgressDialog waitingDialog = null;

    public static BubbleShooterIce getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AdQueueManager.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdQueueManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdQueueManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AdQueueManager.onDestroy(this);
        super.onDestroy();
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens this app's page in the store.
     */
    public void showMoreGames() {
        openAppStore(getPackageName());
    }

    public void openGdprUrl(String url) {
        openUrl(url);
    }

    /**
     * Opens a mail to toEmail with the subject, and the title and extras as its body.
     */
    public void sendSupportMail(String toEmail, String subject, String title, String mailExtras) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + toEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + mailExtras);
        startActivity(Intent.createChooser(intent, title));
    }

    public void exitGame() {
        finish();
    }

    public void showAlert(String title, String msg, String okText) {
        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, null)
                .create().show();
    }

    /**
     * A modal progress dialog that only dismissWaitingScreen closes.
     */
    public void showWaitingScreen(String title) {
        dismissWaitingScreen();
        waitingDialog = ProgressDialog.show(this, title, null, true, false);
    }

    public void dismissWaitingScreen() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * Adds the images in saveDir to the gallery, then tells the native side that they are saved.
     */
    public void onImageSaved(String saveDir) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(saveDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getPath());
                }
            }
        }
        MediaScannerConnection.scanFile(this, paths.toArray(new String[0]), null, null);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniHelper.didSaveImageToAlbum();
            }
        });
    }

    public void onImageSaveFailed(String errorString) {
        Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the app's page in the store app, or on the store's web site where no store app is
     * installed.
     */
    public void openAppStore(String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            openUrl("https://play.google.com/store/apps/details?id=" + appId);
        }
    }

    public static int getScreenHeight() {
        return getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}

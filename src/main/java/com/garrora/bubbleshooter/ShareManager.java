package com.garrora.bubbleshooter;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares through Android's share sheet. A shared image is copied into the folder that
 * ShareProvider serves, so that the app receiving it can read it.
 */
public class ShareManager {
    private static ShareManager instance = null;
    private File shareFolder = null;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Makes the folder for shared images. Only the first call does anything.
     */
    public void initialize() {
        if (shareFolder == null) {
            shareFolder = ShareProvider.getShareFolder(BubbleShooterIce.getInstance());
            shareFolder.mkdirs();
        }
    }

    /**
     * Opens the share sheet with the non-empty of title as subject and content and url as text,
     * and the image when it names an existing file; then tells the native side. Any failure
     * throws to the caller.
     */
    public void share(final int plat, String title, String content, String url, String image) {
        initialize();
        BubbleShooterIce activity = BubbleShooterIce.getInstance();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        ArrayList<String> text = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            text.add(content);
        }
        if (!TextUtils.isEmpty(url)) {
            text.add(url);
        }
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", text));
        if (!TextUtils.isEmpty(image) && new File(image).isFile()) {
            File sharedImage = new File(shareFolder, new File(image).getName());
            LDJniHelper.copyFile(image, sharedImage.getPath());
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, ShareProvider.getUri(sharedImage));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, title));
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LDJniShareKitHelper.didShowShareUI();
                LDJniShareKitHelper.didShare(plat);
            }
        });
    }
}

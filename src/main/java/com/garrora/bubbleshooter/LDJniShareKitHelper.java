/*
 * Lets the game start and request sharing. initShareKit and shareContent post ShareManager calls
 * to the BubbleShooterIce UI thread and return at once. If sharing throws, native code is told
 * that the share UI was shown and that the share failed for the same platform value.
 */
package com.garrora.bubbleshooter;

public class LDJniShareKitHelper {
    public static boolean isChinese() {
        return LDJniHelper.getCurrentLanguage() == 2;
    }

    public static void initShareKit() {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                ShareManager.getInstance().initialize();
            }
        });
    }

    public static void shareContent(final int plat, final String title, final String content, final String url, final String image) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                // The try block sits inside the Runnable, so it catches only exceptions thrown
                // later on the UI thread, not in the caller.
                try {
                    ShareManager.getInstance().share(plat, title, content, url, image);
                } catch (Exception e) {
                    didShowShareUI();
                    didShareFailed(plat, e.getLocalizedMessage());
                }

            }
        });

    }

    public  static native String getWechatAppID();
    public  static native void didShowShareUI();
    public  static native void didShare(int plat);
    public  static native void didShareFailed(int plat, String errorString);


}

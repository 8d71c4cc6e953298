/*
 * Callbacks only append to NativeGame.log; an unset WeChat id answers its name.
 */
package com.garrora.bubbleshooter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the native game's stand-in (see NativeGame): LDJniShareKitHelper's native methods. */
@Implements(LDJniShareKitHelper.class)
public class ShadowLDJniShareKitHelper {
    @Implementation
    protected static String getWechatAppID() {
        return NativeGame.text("getWechatAppID");
    }

    @Implementation
    protected static void didShowShareUI() {
        NativeGame.notify("didShowShareUI");
    }

    @Implementation
    protected static void didShare(int plat) {
        NativeGame.notify("didShare", plat);
    }

    @Implementation
    protected static void didShareFailed(int plat, String errorString) {
        NativeGame.notify("didShareFailed", plat, errorString);
    }
}

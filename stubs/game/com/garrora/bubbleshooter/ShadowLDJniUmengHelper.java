/*
 * Each name comes from NativeGame.settings, where reset sets all three.
 */
package com.garrora.bubbleshooter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Part of the native game's stand-in (see NativeGame): LDJniUmengHelper's native methods. */
@Implements(LDJniUmengHelper.class)
public class ShadowLDJniUmengHelper {
    @Implementation
    protected static String getLevelEventName() {
        return NativeGame.text("getLevelEventName");
    }

    @Implementation
    protected static String getLevelExitID() {
        return NativeGame.text("getLevelExitID");
    }

    @Implementation
    protected static String getLevelExitKey() {
        return NativeGame.text("getLevelExitKey");
    }
}

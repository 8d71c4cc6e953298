package com.appsflyer;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK, with the members that its attribution callback
 * (AppsFlyerLib$1) reaches: the conversion listener, storing a value in the SDK's preferences and
 * handing an attribution to the listener.
 */
public class AppsFlyerLib {
    /** The preferences file that the SDK stores its values in. */
    public static final String PREFERENCES = "appsflyer";

    /** The app's conversion listener; null when none is set. */
    public static AppsFlyerConversionListener ॱˊ;

    static void access$1800(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    static void access$1900(Map<String, String> attribution) {
        if (ॱˊ != null) {
            ॱˊ.onAppOpenAttribution(attribution);
        }
    }
}

package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback whose two methods both write the held map to storage once the context is still alive.
 */
final class AppsFlyerLib$1 implements t.c {
    private AppsFlyerLib ˋ;
    private Map ॱ;
    private WeakReference ˎ;

    AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.ˋ = lib;
        this.ॱ = map;
        this.ˎ = reference;
    }

    @Override
    public final void ˊ(Map<String, String> result) {
        // Entries from result overwrite entries with the same key already in the held map, so the
        // stored and forwarded map is the merged one.
        Iterator keys = result.keySet().iterator();

        while (keys.hasNext()) {
            String key = (String) keys.next();
            this.ॱ.put(key, result.get(key));
        }

        this.ˋ(this.ॱ);
        AppsFlyerLib.access$1900(this.ॱ);
    }

    @Override
    public final void ˏ(String error) {
        // When AppsFlyerLib.ॱˊ is null, a failure neither stores the map nor reports the error.
        if (AppsFlyerLib.ॱˊ != null) {
            this.ˋ(this.ॱ);
            AppsFlyerLib.ॱˊ.onAttributionFailure(error);
        }

    }

    /**
     * Does nothing once the weakly held context has been collected; otherwise stores the map as
     * JSON under "deeplinkAttribution".
     */
    private void ˋ(Map<String, String> values) {
        // The context is read once, so it cannot be collected between the check and its use.
        Context context = (Context) this.ˎ.get();
        if (context != null) {
            JSONObject json = new JSONObject(values);
            String jsonText = json.toString();
            AppsFlyerLib.access$1800(context, "deeplinkAttribution", jsonText);
        }

    }
}

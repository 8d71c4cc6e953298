/*
 * Receives the outcome of an asynchronous request through the t.c callback and keeps a
 * caller-supplied attribution map current. On success the returned entries are merged in, the map
 * is saved as JSON under "deeplinkAttribution" and handed to AppsFlyerLib.access$1900. On error
 * the map is saved unchanged only when the static listener AppsFlyerLib.ॱˊ is set, and the failure
 * is reported to it.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements t.c {
    private AppsFlyerLib appsFlyerLib;
    private Map<String, String> attribution;
    private WeakReference<Context> contextReference;

    AppsFlyerLib$1(AppsFlyerLib lib, Map<String, String> map, WeakReference<Context> reference) {
        this.appsFlyerLib = lib;
        this.attribution = map;
        this.contextReference = reference;
    }

    @Override
    public final void ˊ(Map<String, String> result) {
        Iterator<String> keys = result.keySet().iterator();

        while (keys.hasNext()) {
            String key = keys.next();
            // Keys from the result overwrite keys already present, and the map is changed in
            // place, so the holder of the same map sees the merge.
            this.attribution.put(key, result.get(key));
        }

        this.storeAttribution(this.attribution);
        AppsFlyerLib.access$1900(this.attribution);
    }

    @Override
    public final void ˏ(String error) {
        if (AppsFlyerLib.ॱˊ != null) {
            this.storeAttribution(this.attribution);
            AppsFlyerLib.ॱˊ.onAttributionFailure(error);
        }

    }

    private void storeAttribution(Map<String, String> values) {
        // The context is read once, so it cannot be collected between the check and its use.
        Context context = this.contextReference.get();
        // Once the context has been collected, nothing is saved and no error is raised.
        if (context != null) {
            AppsFlyerLib.access$1800(context, "deeplinkAttribution", new JSONObject(values).toString());
        }

    }
}

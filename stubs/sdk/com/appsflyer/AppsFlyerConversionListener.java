package com.appsflyer;

import java.util.Map;

/** Stand-in for the AppsFlyer SDK: the app's listener for attribution results. */
public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String error);
}

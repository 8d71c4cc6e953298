/*
 * Checks, under Robolectric, what AppsFlyerLib$1 does with a result and with a failure. Each
 * callback is built over a held map of link=old and campaign=spring and a weak reference to a
 * context, and the tests read back the preferences value "deeplinkAttribution" and the list of
 * what the listener heard. The static AppsFlyerLib.ॱˊ is cleared before each test and set inside
 * it, so whether a listener is present is part of each case.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {
    private final List<Object> heard = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onAppOpenAttribution(Map<String, String> attribution) {
            // A copy keeps what was heard fixed even if the passed map changes later.
            heard.add(new HashMap<>(attribution));
        }

        @Override
        public void onAttributionFailure(String error) {
            heard.add(error);
        }
    };

    @Before
    public void noListener() {
        // Static, so without this a listener set in one test would stay in place for the next.
        AppsFlyerLib.ॱˊ = null;
    }

    private String stored() {
        return context.getSharedPreferences(AppsFlyerLib.PREFERENCES, Context.MODE_PRIVATE).getString("deeplinkAttribution", null);
    }

    private static AppsFlyerLib$1 callback(Context context) {
        Map<String, String> held = new HashMap<>(Map.of("link", "old", "campaign", "spring"));
        return new AppsFlyerLib$1(new AppsFlyerLib(), held, new WeakReference<>(context));
    }

    @Test
    public void aResultIsMergedStoredAndForwarded() throws Exception {
        AppsFlyerLib.ॱˊ = listener;
        callback(context).ˊ(Map.of("link", "new", "media", "mail"));
        // The expected merge: the new value wins for link, campaign comes from the held map, and
        // media is added, three keys in all.
        Map<String, String> merged = Map.of("link", "new", "campaign", "spring", "media", "mail");
        JSONObject stored = new JSONObject(stored());
        assertEquals(merged.keySet().size(), stored.length());
        for (String key : merged.keySet()) {
            assertEquals(merged.get(key), stored.getString(key));
        }
        assertEquals(List.of(merged), heard);
    }

    @Test
    public void aFailureIsStoredAndReportedOnlyToAListener() throws Exception {
        AppsFlyerLib$1 callback = callback(context);
        callback.ˏ("timeout");
        // While ॱˊ is null the test expects no stored value and nothing heard; once it is set, the
        // held map is stored and the error forwarded.
        assertNull(stored());
        assertEquals(List.of(), heard);
        AppsFlyerLib.ॱˊ = listener;
        callback.ˏ("timeout");
        assertEquals("spring", new JSONObject(stored()).getString("campaign"));
        assertEquals(List.of("timeout"), heard);
    }

    @Test
    public void aCollectedContextStoresNothing() {
        AppsFlyerLib.ॱˊ = listener;
        // A null context in the weak reference stops the write, yet the listener still hears the
        // one result.
        callback(null).ˊ(Map.of("link", "new"));
        assertNull(stored());
        assertEquals(1, heard.size());
    }
}

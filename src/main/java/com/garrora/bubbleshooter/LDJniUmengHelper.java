/*
 * Maps the device locale to a channel label and forwards level progress, payments, item flows,
 * page views and custom events to UMGameAgent. Level-end and level-exit reports take their event
 * name and map key from native methods. Several entry points, including updateOnlineConfig and the
 * beginEvent and endEvent overloads, do nothing. Array-based events pair keys with values by index
 * before sending.
 */
package com.garrora.bubbleshooter;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Bridge from native game code to UMGameAgent analytics. Each reporting method posts its call to
 * the UI thread of BubbleShooterIce.getInstance() and swallows any exception, so a failed report never
 * reaches the native caller.
 */
public class LDJniUmengHelper {
    /**
     * Empty body, so a call returns at once with no effect.
     */
    public static void updateOnlineConfig() {
    }

    /**
     * Implemented in native code; gives the event name that finishLevel and exitLevel report
     * under.
     */
    public static native String getLevelEventName();

    /**
     * Native; the level name that exitLevel passes to startLevel.
     */
    public static native String getLevelExitID();

    /**
     * Native; the map key under which exitLevel stores the name of the level that was left.
     */
    public static native String getLevelExitKey();

    /**
     * Language decides first; country matters only for English, Chinese and the India fallback.
     * Examples: en_US gives English_US, en_IN gives India_En, zh_HK gives Chinese_TW, and an
     * English locale with no country gives English_.
     */
    public static String getLanguageChannel() {
        try {
            String country = Locale.getDefault().getCountry();
            String lang = Locale.getDefault().getLanguage();
            if (lang == null || country == null) {
                return "Other";
            }
            if (lang.equals("en")) {
                if (country.equals("IN")) {
                    return "India_En";
                }
                if (country.equals("ID")) {
                    return "Indonesia_En";
                }
                return "English_" + country;
            } else if (lang.equals("in")) {
                return "Indonesia";
            } else {
                if (lang.equals("fr")) {
                    return "French";
                }
                if (lang.equals("it")) {
                    return "Italian";
                }
                if (lang.equals("de")) {
                    return "German";
                }
                if (lang.equals("es")) {
                    return "Spanish";
                }
                if (lang.equals("nl")) {
                    return "Dutch";
                }
                if (lang.equals("ru")) {
                    return "Russian";
                }
                if (lang.equals("ko")) {
                    return "Korean";
                }
                if (lang.equals("ja")) {
                    return "Japanese";
                }
                if (lang.equals("hu")) {
                    return "Hungarian";
                }
                if (lang.equals("pt")) {
                    return "Portuguese";
                }
                if (lang.equals("ar")) {
                    return "Arabic";
                }
                if (lang.equals("zh")) {
                    if (country.equals("TW") || country.equals("HK") || country.equals("MO")) {
                        return "Chinese_TW";
                    }
                    return "Chinese";
                } else if (country.equals("IN")) {
                    if (lang.equals("hi")) {
                        return "India_Hi";
                    }
                    return "India";
                } else {
                    return "Other";
                }
            }
        } catch (Exception e) {
            // Any exception while reading the locale also yields Other.
            return "Other";
        }
    }

    /**
     * The key is ignored and the same empty string comes back for every lookup.
     */
    public static String getConfigParams(String key) {
        return "";
    }

    /**
     * Parameters are final so the posted Runnable can still read them after this method has
     * returned; every reporting method below relies on the same capture.
     */
    public static void setUserLevel(final int userLevel) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.setPlayerLevel(userLevel);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * These begin and end overloads have empty bodies and report nothing.
     */
    public static void beginEvent(String event) {
    }

    public static void beginEvent(String event, String label) {
    }

    public static void endEvent(String event) {
    }

    public static void endEvent(String event, String label) {
    }

    public static void startLevel(final String levelName) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.startLevel(levelName);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void finishLevel(final String levelName, final int star) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.finishLevel(levelName);
                    // Stars are clamped to 1 through 3 before the key is built: 0 gives Stars_1, 5
                    // gives Stars_3, 2 stays Stars_2. The key maps to the level name and is sent
                    // under getLevelEventName.
                    int index = star;
                    if (index < 1) {
                        index = 1;
                    } else if (index > 3) {
                        index = 3;
                    }
                    Map<String, String> starMap = new HashMap<>();
                    starMap.put("Stars_" + index, levelName);
                    UMGameAgent.onEvent(BubbleShooterIce.getInstance(), LDJniUmengHelper.getLevelEventName(), starMap);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void failLevel(final String levelName) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.failLevel(levelName);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void exitLevel(final String levelName) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // This already runs on the UI thread, where Activity.runOnUiThread runs the
                    // action at once, so the exit-level start is reported before the event below.
                    LDJniUmengHelper.startLevel(LDJniUmengHelper.getLevelExitID());
                    Map<String, String> eventMap = new HashMap<>();
                    // Records which level was left, keyed by getLevelExitKey and sent under the
                    // shared level event name.
                    eventMap.put(LDJniUmengHelper.getLevelExitKey(), levelName);
                    UMGameAgent.onEvent(BubbleShooterIce.getInstance(), LDJniUmengHelper.getLevelEventName(), eventMap);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void pay(final float cash, final float coin) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The third argument is the constant 1 on every pay report.
                    UMGameAgent.pay(cash, coin, 1);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void payItem(final float cash, final String item, final float price, final int amt) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Arguments follow the agent's order, amount before price, which differs from
                    // this method's parameter order.
                    UMGameAgent.pay(cash, item, amt, price, 1);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void buy(final String item, final float cost, final int amt) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Amount and cost swap places relative to the parameter order.
                    UMGameAgent.buy(item, amt, cost);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void use(final String item, final float price, final int amt) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Also reordered for the agent: amount first, then price.
                    UMGameAgent.use(item, amt, price);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void bonus(final float coin, final int trigger) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.bonus(coin, trigger);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void bonusItem(final String item, final float price, final int amt, final int trigger) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Sent as item, amount, price, trigger: amount and price swap places compared
                    // with the parameters.
                    UMGameAgent.bonus(item, amt, price, trigger);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void beginLogPageView(final String pageName) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Marks the start of a page view; endLogPageView sends the matching end for
                    // the same page name.
                    UMGameAgent.onPageStart(pageName);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void endLogPageView(final String pageName) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.onPageEnd(pageName);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void event(final String event) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // The activity instance serves as the Context the agent needs.
                    UMGameAgent.onEvent(BubbleShooterIce.getInstance(), event);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void event(final String event, final String label) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    UMGameAgent.onEvent(BubbleShooterIce.getInstance(), event, label);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void event(final String event, final String[] key, final String[] value) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Map<String, String> eventMap = new HashMap<>();
                    // Keys and values are paired by index up to the shorter array: 3 keys with 2
                    // values send 2 entries, and a repeated key keeps its last value. A null array
                    // throws inside the try, so nothing is sent.
                    int minLen = Math.min(key.length, value.length);
                    for (int i = 0; i < minLen; i++) {
                        eventMap.put(key[i], value[i]);
                    }
                    UMGameAgent.onEvent(BubbleShooterIce.getInstance(), event, eventMap);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void event(final String event, final String[] key, final String[] value, final int num) {
        BubbleShooterIce.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Map<String, String> eventMap = new HashMap<>();
                    int minLen = Math.min(key.length, value.length);
                    for (int i = 0; i < minLen; i++) {
                        eventMap.put(key[i], value[i]);
                    }
                    // Same pairing as the overload above, but sent through onEventValue so num
                    // travels as the event's numeric value.
                    UMGameAgent.onEventValue(BubbleShooterIce.getInstance(), event, eventMap, num);
                } catch (Exception e) {
                }
            }
        });
    }
}

package com.garrora.bubbleshooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native game (C++, not part of this repository) behind the bridge's native
 * methods, which the shadows beside it route here. Lookups answer from {@link #settings}, keyed by
 * the lookup's name (a string lookup that is not set answers its own name, so every ad unit id is
 * set); every notification is appended, with its arguments, to the one ordered {@link #log}.
 */
public final class NativeGame {
    public static final Map<String, Object> settings = new HashMap<>();
    public static final List<String> log = new ArrayList<>();

    static {
        reset();
    }

    /** The defaults: language code 0, no consumable products, IAP without the system UI. */
    public static void reset() {
        settings.clear();
        log.clear();
        settings.put("getCurrentLanguage", 0);
        settings.put("consumableProducts", Set.of());
        settings.put("isIAPUseSystemUI", false);
        settings.put("isChartboostEnable", false);
        settings.put("getLevelEventName", "level");
        settings.put("getLevelExitID", "level_exit");
        settings.put("getLevelExitKey", "exit");
    }

    static String text(String name) {
        return (String) settings.getOrDefault(name, name);
    }

    static Object value(String name) {
        return settings.get(name);
    }

    static void notify(String name, Object... args) {
        List<String> shown = new ArrayList<>();
        for (Object arg : args) {
            shown.add(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        log.add(name + "(" + String.join(", ", shown) + ")");
    }
}

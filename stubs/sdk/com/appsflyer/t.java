package com.appsflyer;

import java.util.Map;

/** Stand-in for the AppsFlyer SDK: the holder of the callback type that an attribution request answers. */
class t {
    /** Answers an attribution request: ˊ with the result, ˏ with the error. */
    interface c {
        void ˊ(Map<String, String> result);

        void ˏ(String error);
    }
}

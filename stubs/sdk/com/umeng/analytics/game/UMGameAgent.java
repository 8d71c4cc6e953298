/*
 * Nothing is sent to Umeng here, unlike the real agent, which reports each call as game analytics;
 * the calls list exists only in this stub.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng game analytics SDK: every call the helper makes is recorded in order,
 * with its arguments, in {@link #calls} (the context is left out).
 */
public class UMGameAgent {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String name, Object... args) {
        String list = Arrays.toString(args);
        calls.add(name + "(" + list.substring(1, list.length() - 1) + ")");
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay", money, item, number, price, source);
    }

    public static void buy(String item, int number, double price) {
        record("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        record("use", item, number, price);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus", item, number, price, trigger);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onEvent(Context context, String event) {
        record("onEvent", event);
    }

    public static void onEvent(Context context, String event, String label) {
        record("onEvent", event, label);
    }

    public static void onEvent(Context context, String event, Map<String, String> map) {
        record("onEvent", event, map);
    }

    public static void onEventValue(Context context, String event, Map<String, String> map, int value) {
        record("onEventValue", event, map, value);
    }
}

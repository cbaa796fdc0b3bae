/*
 * Stand-in for the Umeng game-analytics SDK (outside code). Level, pay and item calls become plain events of the
 * MobclickAgent stand-in; nothing is sent.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMGameAgent {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    private static void record(String name, Object... values) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put("v" + i, values[i]);
        }
        MobclickAgent.onEventObject(appContext, name, map);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int num, double price, int trigger) {
        record("bonus", item, num, price, trigger);
    }

    public static void buy(String item, int num, double price) {
        record("buy", item, num, price);
    }

    public static void use(String item, int num, double price) {
        record("use", item, num, price);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int num, double price, int source) {
        record("pay", money, item, num, price, source);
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

    public static void setPlayerLevel(int level) {
        record("playerLevel", level);
    }
}

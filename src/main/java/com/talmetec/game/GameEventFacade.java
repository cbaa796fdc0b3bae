/*
 * Static facade that forwards events, page views, level progress, player profile, item and payment
 * reports to the TrackerDispatcher singleton. It keeps no state, and each call fetches the
 * singleton again. The event and first-launch methods also pass the context taken from
 * SdkManager's shared instance, so they depend on that instance when called.
 */
package com.talmetec.game;

import com.u.dispatch.TrackerDispatcher;

import app.bootstrap.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class GameEventFacade {

    public static void recordEvent(String event) {
        TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), event);
    }

    public static void recordEventWithParams(String event, HashMap<String, String> params) {
        TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), event, params);
    }

    public static void recordEventWithLabel(String event, String label) {
        TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), event, label);
    }

    /**
     * The int value is passed alongside the string parameters, unlike recordEventWithParams.
     */
    public static void reportEventValue(String event, HashMap<String, String> params, int value) {
        TrackerDispatcher.getInstance().eventValue(SdkManager.getSharedInstance().getContext(), event, params, value);
    }

    /**
     * Only the keys are used and the values are ignored. They are copied into an ArrayList in
     * HashMap iteration order, not insertion order, and a null map throws when keySet is called.
     */
    public static void setFirstLaunchEvents(HashMap<String, String> params) {
        Set<String> strings = params.keySet();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(strings);
        TrackerDispatcher.getInstance().setFirstLaunchEvent(SdkManager.getSharedInstance().getContext(), list);
    }

    /**
     * From here on, the page, level, profile, item and payment calls pass no context.
     */
    public static void onPageStart2(String pageName) {
        TrackerDispatcher.getInstance().onPageStart(pageName);
    }

    public static void onPageEnd2(String pageName) {
        TrackerDispatcher.getInstance().onPageEnd(pageName);
    }

    public static void startLevel2(String level) {
        TrackerDispatcher.getInstance().startLevel(level);
    }

    public static void failLevel2(String level, String detail) {
        TrackerDispatcher.getInstance().failLevel(level, detail);
    }

    public static void finishLevel2(String level, String detail) {
        TrackerDispatcher.getInstance().finishLevel(level, detail);
    }

    public static void setPlayerLevel2(int playerLevel) {
        TrackerDispatcher.getInstance().setPlayerLevel(playerLevel);
    }

    public static void profileSignIn2(String userId) {
        TrackerDispatcher.getInstance().profileSignIn(userId);
    }

    /**
     * Uses the two-argument profileSignIn overload, with provider first and userId second.
     */
    public static void profileSignInWithId(final String provider, final String userId) {
        TrackerDispatcher.getInstance().profileSignIn(provider, userId);
    }

    public static void profileSignOff2() {
        TrackerDispatcher.getInstance().profileSignOff();
    }

    public static void buy2(String item, int number, double price) {
        TrackerDispatcher.getInstance().buy(item, number, price);
    }

    public static void use(String item, int number, double price) {
        TrackerDispatcher.getInstance().use(item, number, price);
    }

    /**
     * This is the item-based bonus overload. reportBonusValue uses the overload that takes only a
     * coin amount and a trigger.
     */
    public static void reportBonus(String item, int number, double price, int trigger) {
        TrackerDispatcher.getInstance().bonus(item, number, price, trigger);
    }

    public static void reportBonusValue(double coin, int trigger) {
        TrackerDispatcher.getInstance().bonus(coin, trigger);
    }

    public static void recordPayment(double cash, double coin, int source) {
        TrackerDispatcher.getInstance().pay(cash, coin, source);
    }

    /**
     * Uses the five-argument pay overload, which adds productId and amount to the cash, coin and
     * source of recordPayment.
     */
    public static void recordPaymentWithOrder(double cash, String productId, int amount, double coin, int source) {
        TrackerDispatcher.getInstance().pay(cash, productId, amount, coin, source);
    }

}

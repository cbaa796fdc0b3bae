/*
 * Stand-in for the app's native ad-selection library (libs of com.rtqbnw.NativeBridge), which is absent. It
 * keeps the session and what was shown, and selects no ad: with no selection table there is nothing to choose
 * from, so selectAdId answers "" and the ad manager reports that no ad was found.
 */
package com.rtqbnw;

import java.util.HashSet;
import java.util.Set;

public class NativeBridge {
    private static boolean sessionActive;
    private static final Set<String> shown = new HashSet<>();
    private static int pendingCleared;
    private static int lastLoadedAdId = -1;
    private static int lastEvent = -1;

    public static void initNative() {
        sessionActive = true;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void releaseResources() {
        sessionActive = false;
    }

    public static void reportAdLoaded(int adId) {
        lastLoadedAdId = adId;
    }

    public static void recordShown(String adKey) {
        shown.add(adKey);
    }

    public static boolean canShow(String adKey) {
        return sessionActive;
    }

    public static void clearPending() {
        pendingCleared++;
    }

    public static String lookupSlotKey(String adName) {
        return adName;
    }

    public static String selectAdId(String adName, int posX, int posY, int width, int height, int weight) {
        return "";
    }

    public static void recordEvent(int adId, int event) {
        lastEvent = event;
    }

    public static boolean wasShown(String adKey) {
        return shown.contains(adKey);
    }

    public static int getPendingCleared() {
        return pendingCleared;
    }
}

/*
 * Keeps per-instance logging state and forwards every method, including the init that the
 * constructor runs, to gdtadv's dispatch calls. Each call passes a numeric selector and then a
 * flag: 0 for instance methods, followed by this, or 1 for static ones, which pass any logger
 * argument explicitly. The method's own arguments follow. getVresult, getZresult, getIresult and
 * getobjresult match void, boolean, int and object returns.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.qq.e.comm.plugin.report.AdEventListener;

import yaq.gdtadv;

public class StackLogger {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 24);
    public String[] names;
    public String[] values;
    public String[] types;
    public String[] tags;
    public ConcurrentHashMap<String, Integer> countMap;
    public CopyOnWriteArrayList<String> stringList;
    public JSONObject jsonData;
    public boolean enabled;
    /**
     * Holds one eagerly created instance, built when the holder class is first loaded. The static
     * StackLogger.getInstance below does not read this field; it asks the dispatcher for its
     * result.
     */
    public static class InstanceHolder {
        public static StackLogger INSTANCE = new StackLogger();
        public static StackLogger getInstance() {
            return INSTANCE;
        }
    }
    private void logEvent(int count, String tag, String summary, int level, AdEventListener reporter) {
        gdtadv.getVresult(278, 0, this, count, tag, summary, level, reporter);
    }
    private void logMessage(String tag, String message) {
        gdtadv.getVresult(279, 0, this, tag, message);
    }
    private void logDetail(String stackTag, String tag, String message, int level) {
        gdtadv.getVresult(280, 0, this, stackTag, tag, message, level);
    }
    private boolean matchesStackTrace(int index, StackTraceElement[] elements, String tag, String[] candidates, int limit) {
        return gdtadv.getZresult(281, 0, this, index, elements, tag, candidates, limit);
    }
    /**
     * These static versions take the logger explicitly and pass flag 1 with their own selectors,
     * distinct from those of the private instance versions.
     */
    public static boolean matchesStackTrace(StackLogger logger, int index, StackTraceElement[] elements, String tag, String[] candidates, int limit) {
        return gdtadv.getZresult(282, 1, logger, index, elements, tag, candidates, limit);
    }
    public static boolean matchesStack(StackLogger logger, StackTraceElement[] elements, String tag, int limit) {
        return gdtadv.getZresult(283, 1, logger, elements, tag, limit);
    }
    private boolean matchesStack(StackTraceElement[] elements, String tag, int limit) {
        return gdtadv.getZresult(284, 0, this, elements, tag, limit);
    }
    private boolean appendStack(StackTraceElement[] elements, StringBuilder builder, boolean full, String prefix) {
        return gdtadv.getZresult(285, 0, this, elements, builder, full, prefix);
    }
    private void logWarning(String tag, String message) {
        gdtadv.getVresult(287, 0, this, tag, message);
    }
    private void logWarningDetail(String stackTag, String tag, String message, int level) {
        gdtadv.getVresult(288, 0, this, stackTag, tag, message, level);
    }
    /**
     * The returned object is cast from the dispatcher result, so a value of another type would
     * fail here with ClassCastException.
     */
    public static StackLogger getInstance(){
        return (StackLogger) gdtadv.getobjresult(289, 1);
    }
    /**
     * Each construction runs init through the dispatcher, including when the holder builds its
     * instance.
     */
    public StackLogger() {
        init();
    }
    private void setConfig(String config) {
        gdtadv.getVresult(290, 0, this, config);
    }
    private void init() {
        gdtadv.getVresult(291, 0, this);
    }
    /**
     * Like getInstance, this casts the dispatcher's object result, here to a String array.
     */
    public static String[] getTags(StackLogger stackLogger){
        return (String[]) gdtadv.getobjresult(286, 1, stackLogger);
    }
    private void removeItem(String item) {
        gdtadv.getVresult(292, 0, this, item);
    }
    public int getIndex(String item) {
        return gdtadv.getIresult(293, 0, this, item);
    }
    public void clear() {
        gdtadv.getVresult(294, 0, this);
    }
    /**
     * put, getCountOf, size and clear all pass flag 0 and this. They differ only in their selector
     * and in whether they pass a key or value.
     */
    public void put(String key, int value) {
        gdtadv.getVresult(295, 0, this, key, value);
    }
    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }
    public int getCountOf(String key) {
        return gdtadv.getIresult(297, 0, this, key);
    }
}

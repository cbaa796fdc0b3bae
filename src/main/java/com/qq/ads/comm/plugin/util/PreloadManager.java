package com.qq.ads.comm.plugin.util;

/** Start of the ad preload; the ad loaders that would fill it are not part of this project. */
public class PreloadManager {
    static final PreloadManager INSTANCE = new PreloadManager();
    volatile boolean started;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
        AdLog.log("preload started");
    }
}

/*
 * Static helpers that load a native library by name, return an az value, and read content for a
 * key through ResourceLoader, using the context held by SdkManager's shared instance.
 */
package com.peltedex;

import android.content.Context;

import com.reyun.tracking.utils.az;

import app.bootstrap.SdkManager;
import ads.banner.tracking.ResourceLoader;

public class GameSdkUtil {
    public static void init(String soName){
        System.loadLibrary(soName);
    }

    public static String getPid(){
        return az.XWrjhGAOUL();
    }

    public static String getData(String key){
        return ResourceLoader.readContent(SdkManager.getSharedInstance().getContext(),key);
    }

    public static Context getContext(){
        return SdkManager.getSharedInstance().getContext();
    }
}

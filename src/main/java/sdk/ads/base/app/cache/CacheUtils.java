package sdk.ads.base.app.cache;

import java.io.File;

import ad.manager.core.AdManager2;

/** Clears the app's cache folder (the ad images and videos cached for ads that are now closed). */
public class CacheUtils {
    public static void clearCache() {
        if (AdManager2.getInstance().getApplication() == null) {
            return;
        }
        delete(AdManager2.getInstance().getApplication().getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}

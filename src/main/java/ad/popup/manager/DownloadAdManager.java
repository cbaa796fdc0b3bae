/*
 * Stores a list of DownloadAdInfo as one JSON string in a PrefsStore, with a stored count beside
 * it and a separate timestamp. saveAds merges incoming ads into the stored list, sorts them by
 * start time and rewrites both the JSON and the count. loadAds and getFirst read the list back,
 * and removeAd deletes one entry by id and rewrites the list. isEmpty reads only the count, not
 * the JSON, so saveAds and removeAd both write the count together with the list. All methods are
 * static and share the store that getStore creates lazily.
 */
package ad.popup.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.core.util.AppLogger;
import app.core.util.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 广告资源管理器
 */
public class DownloadAdManager {
    /**
     * Stays null until the first getStore call, so the other methods go through getStore rather
     * than this field.
     */
    public static PrefsStore store;

    /**
     * 清除数据
     */
    public static void clearAll() {
        getStore().clear();
    }

    /**
     * 获取广告数量
     */
    public static int getCount() {
        return getStore().getInt(HexDecryptUtils.decrypt(new byte[]{}, 70), 0);
    }

    /**
     * 判断是否没有保存的广告
     *
     * @return boolean
     */
    public static boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * 获取第一条有效广告
     */
    public static DownloadAdInfo getFirst() {
        // The deserialised list may contain null entries. These are skipped, so the result is the
        // first non-null ad in saved order, which saveAds keeps sorted by start time.
        List<DownloadAdInfo> list = loadAds();
        if (list == null || list.isEmpty()) {
            return null;
        }

        // 找到第一个有效广告
        int firstValid = -1;
        for (int i = 0; i < list.size(); i++) {
            DownloadAdInfo item = list.get(i);
            if (item != null) {
                firstValid = i;
                break;
            }
        }

        if (firstValid == -1) {
            return null;
        }

        return list.get(firstValid);
    }

    /**
     * With first set, stored ads whose id matches an incoming ad are dropped before the incoming
     * list is appended, so the new copy replaces the old one. Without it, duplicates by id are
     * kept. For example, stored ids [1,2] plus incoming [2,3] give [1,2,3] with first and
     * [1,2,2,3] without, before sorting.
     */
    public static void saveAds(List<DownloadAdInfo> ads, boolean first) {
        if (ads == null || ads.isEmpty()) {
            return;
        }

        List<DownloadAdInfo> fileAds = loadAds();
        List<DownloadAdInfo> tempAds;
        if (fileAds != null) {
            if (first) {
                tempAds = new ArrayList<>();
                for (DownloadAdInfo ad : ads) {
                    int index = indexOf(fileAds, ad);
                    if (index != -1) {
                        tempAds.add(fileAds.get(index));
                    }

                }
                fileAds.removeAll(tempAds);
            }

            fileAds.addAll(ads);
            tempAds = fileAds;
        } else {
            // When nothing is stored, or the stored JSON cannot be read, the caller's own list is
            // sorted in place and saved.
            tempAds = ads;
        }

        // 按照开始时间升序排序
        Collections.sort(tempAds, new Comparator<DownloadAdInfo>() {
            @Override
            public int compare(DownloadAdInfo o1, DownloadAdInfo o2) {
                long t1 = o1.getStartTime();
                long t2 = o2.getStartTime();
                if (t1 == t2) {
                    return 0;
                }
                return t1 < t2 ? -1 : 1;
            }
        });

        // 保存
        String json = GsonHolder.b().toJson(tempAds);
        getStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 165), json);
        getStore().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 197), tempAds.size());
    }

    public static void setTimestamp(long timestamp) {
        getStore().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 79), timestamp);
    }

    public static long getTimestamp() {
        return getStore().getLong(Base64DecryptUtils.decrypt(new byte[]{}, 106), 0L);
    }

    /**
     * Linear search by id that skips null entries and returns the first match, or -1; ad itself
     * must not be null.
     */
    public static int indexOf(List<DownloadAdInfo> ads, DownloadAdInfo ad) {
        int index = -1;
        for (int i = 0; i < ads.size(); i++) {
            DownloadAdInfo item = ads.get(i);
            if (item == null) {
                continue;
            }

            if (item.getId() == ad.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse. Otherwise each
     * call deserialises a new list that callers may modify.
     */
    public static List<DownloadAdInfo> loadAds() {
        String json = getStore().getString(HexDecryptUtils.decrypt(new byte[]{}, 236), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<DownloadAdInfo> list = null;
        try {
            list = GsonHolder.b().fromJson(json, new TypeToken<List<DownloadAdInfo>>() {
            }.getType());
        } catch (Exception e) {
            AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 59), e.getMessage());
        }
        return list;
    }

    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 30));
        }
        return store;
    }

    /**
     * 移除指定的广告资源
     */
    public static void removeAd(DownloadAdInfo info) {
        if (isEmpty()) {
            return;
        }

        List<DownloadAdInfo> list = loadAds();
        if (list == null || list.isEmpty()) {
            // Resets the count when the JSON is absent or unreadable, so later isEmpty calls
            // return true without reloading.
            getStore().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 72), 0);
            return;
        }

        // 找到需要移除的广告
        int needRemove = indexOf(list, info);
        // Only the first entry with this id is removed; when none matches, nothing is written.
        if (needRemove == -1) {
            return;
        }

        // 移除数据
        list.remove(needRemove);

        // 保存
        String json = GsonHolder.b().toJson(list);
        getStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 84), json);
        getStore().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 49), list.size());
    }
}

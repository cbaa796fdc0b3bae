/*
 * A static list keyed by a long time value that holds at most one entry per key, with the newest
 * puts at the end. indexOf scans the list linearly, and getAdInfo returns null for an unknown key.
 */
package app.tracking;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 key 缓存广告信息，数量达到 20 条时只保留第 10 条之后的数据
 */
public class AdInfoCache {
    public static List<Entry> entries = new ArrayList<>();

    public static void put(long time, BaseAdInfo info) {
        int index = indexOf(time);
        if (index >= 0) {
            entries.remove(index);
        }
        entries.add(new Entry(time, info));
        // When the list reaches 20, subList(10, 20) keeps only the 10 newest entries, so the size
        // drops back to 10.
        if (entries.size() >= 20) {
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static BaseAdInfo getAdInfo(long time) {
        int index = indexOf(time);
        return index < 0 ? null : entries.get(index).getInfo();
    }

    public static class Entry {
        public long key;
        public BaseAdInfo info;

        public Entry(long key, BaseAdInfo value) {
            this.key = key;
            this.info = value;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }

    public static int indexOf(long key) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            if (entry != null && entry.key == key) {
                return i;
            }
        }
        return -1;
    }
}

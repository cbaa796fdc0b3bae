/*
 * Turns one tracked event, given as a JSON string, into an event whose params hold the parsed
 * object, plus a list of EventRecord entries, one per non-empty string in a nested items array.
 * The constructor sets the event fields first and reads a priority from ConfigManager. It then
 * calls parseItems, which copies those fields into every record, and finally strips the items
 * array from the nested object.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.storage.ConfigManager;
import com.xiaomi.onetrack.tracking.EventData;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBundle extends EventData {

    private static final String TAG = null;
    private List<EventRecord> items = null;

    /**
     * Any exception, such as malformed JSON or a missing nested object, is logged and swallowed.
     * The bundle then keeps only the fields set before the failure, and items stays null.
     */
    public EventBundle(String tag, String packageName, String content, String items) {
        try {
            // These setters must run before parseItems, because each record copies the event name,
            // session id, create time and app id from them.
            setEventName(tag);
            setSessionId(content);
            setAppId(packageName);
            setCreateTime(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(items);
            // getJSONObject returns the nested object held inside jsonObject, not a copy, so
            // removing the items array from it later also removes it from the params set just
            // below.
            JSONObject items1 = jsonObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 13));
            setParams(jsonObject);
            int priority = ConfigManager.getInstance().getInt(tag, content, HexDecryptUtils.decrypt(new byte[]{}, 97), 0);
            setPriority(priority);
            parseItems(items1);
            removeItemsField(items1);
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 14) + e.toString());
        }
    }

    private void removeItemsField(JSONObject params) {
        if (params == null) {
            return;
        }
        if (params.has(ParamKeys.ITEMS)) {
            params.remove(ParamKeys.ITEMS);
        }
    }

    public List<EventRecord> getItems() {
        return this.items;
    }

    /**
     * Leaves items unchanged (null for a new bundle) when the argument is null or its items array
     * is missing or empty. The list is assigned only after the whole loop, so a Throwable part-way
     * through keeps the earlier value.
     */
    public void parseItems(JSONObject items) {
        if (items == null) {
            return;
        }
        try {
            JSONArray keys = items.optJSONArray(ParamKeys.ITEMS);
            if (keys != null && keys.length() > 0) {
                List<EventRecord> list = new ArrayList<>();
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    // Empty strings are skipped, so the list can be shorter than the array: ["a",
                    // "", "b"] gives two records.
                    if (!TextUtils.isEmpty(key)) {
                        // Append a random UUID to matching keys, with a separator chosen by what the key already contains
                        if (key.contains(Base64DecryptUtils.decrypt(new byte[]{81, 122, 78, 97, 100, 66, 86, 120, 88, 121, 100, 79, 76, 48, 65, 116, 82, 71, 111, 74, 90, 103, 115, 61, 10}, 34)) && !key.contains(HexDecryptUtils.decrypt(new byte[]{}, 43))) {
                            if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
                                key = key + HexDecryptUtils.decrypt(new byte[]{}, 71) + UUID.randomUUID().toString();
                            } else {
                                key = key + Base64DecryptUtils.decrypt(new byte[]{}, 38) + UUID.randomUUID().toString();
                            }
                        }
                        EventRecord item = new EventRecord();
                        item.setTag(getEventName());
                        item.setContent(getSessionId());
                        item.setTime(getCreateTime());
                        item.setUrl(getAppId());
                        item.setKey(key);
                        list.add(item);
                    }
                }
                this.items = list;
            }
        } catch (Throwable e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 179) + e.getMessage());
        }
    }
}

/*
 * Plain mutable holder for one cached row as RecordLoadTask fills it, with toString joining every
 * field between labels for log output.
 */
package com.xiaomi.onetrack.storage;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    /**
     * Derived from params by ConfigManager.readPercent, not read from a column.
     */
    public long time;
    public long rowId;
    public String content;
    public JSONObject params;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{},97) + key + "'" + Base64DecryptUtils.decrypt(new byte[]{},48) + time + HexDecryptUtils.decrypt(new byte[]{},95) + rowId +
                Base64DecryptUtils.decrypt(new byte[]{},8) + content + "'" + HexDecryptUtils.decrypt(new byte[]{},12) + params + "'}";
    }
}

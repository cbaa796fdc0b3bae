package com.xiaomi.onetrack.storage;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    public long percent;
    public long timestamp;
    public String messages;
    public JSONObject config;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{},97) + key + "'" + Base64DecryptUtils.decrypt(new byte[]{},48) + percent + HexDecryptUtils.decrypt(new byte[]{},95) + timestamp +
                Base64DecryptUtils.decrypt(new byte[]{},8) + messages + "'" + HexDecryptUtils.decrypt(new byte[]{},12) + config + "'}";
    }
}

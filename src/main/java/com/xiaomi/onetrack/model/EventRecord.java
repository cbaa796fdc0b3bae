/*
 * Plain holder for one queued event entry, with time, tag, url, content, a key, a type and an
 * upload status; isValid is its only logic.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecord {

    private static final String TAG = null;
    private long time;
    private String tag = "";
    private String url = "";
    private String content = "";
    /**
     * Unlike tag, url and content, which start as empty strings, key starts null, so a fresh
     * record fails isValid until setKey is called.
     */
    private String key;
    private int type;
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;
    /**
     * New records start as STATE_PENDING, and only setStatus changes it.
     */
    private int status = STATE_PENDING;

    public String getContent() {
        return this.content;
    }

    public int getType() {
        return this.type;
    }

    public String getKey() {
        return this.key;
    }

    public long getTime() {
        return this.time;
    }

    public String getTag() {
        return this.tag;
    }

    public String getUrl() {
        return this.url;
    }
    public int getStatus(){
        return status;
    }

    /**
     * Requires a non-empty key, tag and url, while content may be empty. Any exception is logged
     * and treated as invalid.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(url);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 146) + e.getMessage());
        }
        return false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status){
        this.status= status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

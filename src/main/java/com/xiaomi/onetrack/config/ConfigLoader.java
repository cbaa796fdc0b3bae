/*
 * Supplies this singleton's configuration JSON from memory first, then from a keystore-encrypted
 * copy held by AccountUtil, and only then from the server. fetchConfig generates a fresh symmetric
 * key and sends it RSA-encrypted through RsaEncryptor as a form parameter. It then uses that same
 * local key to decrypt the key field the server returns. A successful reply becomes a new
 * two-field JSON object that is stored as cachedConfig and also persisted, encrypted, with an
 * update time. getHosts reads two strings from that object into a shared array while holding the
 * instance lock.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.tracking.AppContextHolder;
import com.xiaomi.onetrack.util.AccountUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.SystemInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 加载和获取配置
 * 提供从服务器获取配置的能力, 优先读取本地缓存
 */
public class ConfigLoader {
    /**
     * fetchConfig returns this when the SystemInfo flag check is true, so callers get an object
     * with no keys. It is one shared instance, so anything put into it is seen by every later
     * caller.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String KEY_FIRST = HexDecryptUtils.decrypt(new byte[]{}, 68);
    private static final String KEY_SECOND = HexDecryptUtils.decrypt(new byte[]{}, 98);
    private static final String TAG_CONFIG = Base64DecryptUtils.decrypt(new byte[]{}, 24);
    private static final String TAG_SERVER = Base64DecryptUtils.decrypt(new byte[]{}, 44);
    private Context context;
    private JSONObject cachedConfig = null;
    /**
     * getHosts fills this array on every call and returns it directly, so a caller holding it sees
     * it overwritten by the next call.
     */
    private String[] hosts = new String[2];

    /**
     * Instances come only from InstanceHolder, and the context captured here is the one used for
     * every keystore operation.
     */
    private ConfigLoader() {
        context = AppContextHolder.getContext();
    }

    public static ConfigLoader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only logs, and only when debug is enabled; the message chosen depends on whether either host
     * slot is empty.
     */
    private void logStatus() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(hosts[0]) || TextUtils.isEmpty(hosts[1])) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 85));
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 11));
            }
        }
    }

    /**
     * If the persisted copy parses, it is kept in memory. If fetchConfig fails here, it returns
     * cachedConfig, which is still null, so the result can be null.
     */
    private JSONObject getConfig() {
        JSONObject jsonObject = cachedConfig;
        if (jsonObject == null && (jsonObject = loadCachedConfig()) != null) {
            cachedConfig = jsonObject;
        }
        return jsonObject == null ? fetchConfig() : jsonObject;
    }

    /**
     * Returns null both when nothing is stored and when decryption or JSON parsing throws, so
     * getConfig falls through to a network fetch in either case.
     */
    private JSONObject loadCachedConfig() {
        try {
            String encryptedConfig = AccountUtil.getCachedConfig();
            if (TextUtils.isEmpty(encryptedConfig)) {
                return null;
            }
            return new JSONObject(KeyStoreHelper.decryptWithKeyStore(context, encryptedConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null config leaves both slots as empty strings, and optString also yields an empty string
     * for a missing key.
     */
    public synchronized String[] getHosts() {
        JSONObject jo = getConfig();
        hosts[0] = jo != null ? jo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 121)) : "";
        hosts[1] = jo != null ? jo.optString(HexDecryptUtils.decrypt(new byte[]{}, 241)) : "";
        logStatus();
        return hosts;
    }

    public JSONObject fetchConfig() {
        try {
            // When the flag check is true, no request is made and cachedConfig is not touched.
            if (SystemInfo.checkFlag(Base64DecryptUtils.decrypt(new byte[]{}, 72))) {
                return EMPTY_CONFIG;
            }
            // aesKey is kept so that the server's reply can be decrypted with it below; only its
            // RSA-encrypted Base64 form is sent.
            byte[] aesKey = SecretKeyUtils.generateKey();
            String base64Key = Base64Codec.encode(RsaEncryptor.rsaEncrypt(aesKey));
            Map<String, String> params = new HashMap<>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), base64Key);
            String res =
                    HttpClient.postForm(ServerConfig.getInstance().getConfigUrl(), params, true);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jo = new JSONObject(res);
                int code = jo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                JSONObject content = jo.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                // Only a zero code together with a content object counts as success; anything else
                // leaves cachedConfig as it was.
                if (code == 0 && content != null) {
                    String encodedKey = content.optString(HexDecryptUtils.decrypt(new byte[]{}, 228));
                    String configValue = content.optString(Base64DecryptUtils.decrypt(new byte[]{}, 104));
                    if (!TextUtils.isEmpty(encodedKey) && !TextUtils.isEmpty(configValue)) {
                        byte[] encKey = Base64Codec.decode(encodedKey);
                        // The server's key is decrypted with the local key and re-encoded as
                        // Base64 before it is stored.
                        String decKey = Base64Codec.encode(SecretKeyUtils.decryptBytes(encKey, aesKey));
                        JSONObject newConfig = new JSONObject();
                        newConfig.put(HexDecryptUtils.decrypt(new byte[]{}, 133), decKey);
                        newConfig.put(HexDecryptUtils.decrypt(new byte[]{}, 109), configValue);
                        // Memory is updated before persisting. If keystore encryption throws, the
                        // in-memory copy stays updated but no update time is recorded.
                        cachedConfig = newConfig;
                        AccountUtil.setCachedConfig(KeyStoreHelper.encryptWithKeyStore(context, newConfig.toString()));
                        AccountUtil.setConfigUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Network, JSON and crypto exceptions all end here and are logged, after which the
            // earlier cachedConfig is returned.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 92) + e.toString());
        }
        return cachedConfig;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, and class initialization
     * guarantees a single instance without explicit locking.
     */
    public static final class InstanceHolder {
        private static final ConfigLoader INSTANCE = new ConfigLoader();

        private InstanceHolder() {
        }

        public static ConfigLoader getInstance() {
            return INSTANCE;
        }
    }
}

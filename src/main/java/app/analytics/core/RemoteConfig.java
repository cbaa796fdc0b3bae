package app.analytics.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import ads.banner.tracking.AesUtils;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.MmkvStore;

import app.network.core.HttpClient;
import okhttp3.Response;
import app.network.core.ConfigStore;
import app.network.core.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches remote configuration from server and provides
 * event filtering/allowlist functionality.
 */
public class RemoteConfig {

    public static RemoteConfig instance;
    public LinkedList<String> allowList;
    public ArrayList<String> whiteList;
    public ArrayList<String> blackList;
    public ArrayList<String> greyList;

    public RemoteConfig() {
        if (allowList == null) allowList = new LinkedList<>();
        if (whiteList == null) whiteList = new ArrayList<>();
        if (blackList == null) blackList = new ArrayList<>();
        if (greyList == null) greyList = new ArrayList<>();
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** Event counting interval — report every N occurrences */
    private static final int EVENT_REPORT_INTERVAL = 30;

    private static final int TYPE_KV = 1;

    public synchronized void handleEvent(int type, String eventName, Map<String, Object> extraData) {
        if (type == TYPE_KV) {
            ConfigStore.getInstance().incrementCounter(HexDecryptUtils.decrypt(new byte[]{}, 202) + eventName, 1);

            int currentCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 234) + eventName, 0);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 141) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 197) + currentCount);

            if (currentCount >= EVENT_REPORT_INTERVAL) {
                HashMap<String, Object> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), currentCount);
                AnalyticsManager.getInstance().trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 76) + eventName, params);
                MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 80) + eventName, 0);
            }
        } else {
            if (extraData == null || extraData.size() <= 0) {
                return;
            }
            String keyValue = (String) extraData.get(Base64DecryptUtils.decrypt(new byte[]{}, 12));

            ConfigStore.getInstance().incrementCounter(Base64DecryptUtils.decrypt(new byte[]{}, 41) + eventName + keyValue, 1);

            int currentCount = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 87) + eventName + keyValue, 0);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 54) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 129) + currentCount);

            if (currentCount >= EVENT_REPORT_INTERVAL) {
                HashMap<String, Object> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), currentCount);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 97), keyValue);
                AnalyticsManager.getInstance().trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 80) + eventName, params);
                MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 177) + eventName + keyValue, 0);
            }
        }
    }

    public void parseAllowList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
                JSONArray jsonArray = jsonObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 77));
                if (jsonArray != null && jsonArray.length() > 0) {
                    allowList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String event = jsonArray.getString(i);
                        allowList.add(event);
                    }

                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 245), jsonArray.toString());
                    MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 172), true);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 155) + e);
        }
    }

    public boolean shouldRequest() {
        long now = System.currentTimeMillis();
        long lastRequestTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 70), 0L);
        boolean isParseRequestSuc = MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 57), false);
        LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 112) + now + HexDecryptUtils.decrypt(new byte[]{}, 117) + lastRequestTime + HexDecryptUtils.decrypt(new byte[]{}, 210) + isParseRequestSuc);
        if (lastRequestTime != 0) {
            long diff = Math.abs(now - lastRequestTime);
            // Skip while the last successful request is at most six hours old
            if (diff <= 6 * 60 * 60 * 1000 && isParseRequestSuc) {
                return false;
            }
        }
        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 66), now);
        return true;
    }

    public void parseWhiteList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 189))) {
                JSONArray jsonArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                if (jsonArray != null && jsonArray.length() > 0) {
                    whiteList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pgn = jsonArray.getString(i);
                        whiteList.add(pgn);
                    }
                }
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 210), jsonArray.toString());
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 69) + e);
        }
    }

    public int getListType(String packageName) {
        int ret = -1;
        if (!TextUtils.isEmpty(packageName) && whiteList != null && whiteList.contains(packageName)) {
            ret = FILTER_TYPE_WHITE;
        } else if (!TextUtils.isEmpty(packageName) && blackList != null && blackList.contains(packageName)) {
            ret = FILTER_TYPE_BLACK;
        }
        return ret;
    }

    public void parseBlackList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
                JSONArray jsonArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 133));
                if (jsonArray != null && jsonArray.length() > 0) {
                    blackList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pgn = jsonArray.getString(i);
                        blackList.add(pgn);
                    }
                }
                MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 170), jsonArray.toString());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isTrusted(String packageName) {
        boolean ret = false;
        if (!TextUtils.isEmpty(packageName) && greyList != null && greyList.contains(packageName)) {
            ret = true;
        }
        return ret;
    }

    public final void parseStringSetting(JSONObject json) {
        try {
            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 187))) {
                String setting = json.getString(HexDecryptUtils.decrypt(new byte[]{}, 229));
                if (!TextUtils.isEmpty(setting)) {
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 193), setting);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 149) + e);
        }
    }

    public boolean isAllowed(String event) {
        if (allowList != null) {
            int size = allowList.size();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 209) + size);
            return size > 0 && allowList.contains(event);
        }
        return true;
    }

    public void parseSyncSettings(JSONObject json) {
        try {
            if (json.has(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                JSONObject ru = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 52));

                if (ru != null) {
                    int nonUserSyncInterval = ru.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 199));
                    MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 242), nonUserSyncInterval);

                    int delay = ru.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                    MmkvStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 6), delay);

                    int randomMx = ru.optInt(HexDecryptUtils.decrypt(new byte[]{}, 137));
                    MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 186), randomMx);

                    String key = ru.optString(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 10), key);

                    String iv = ru.optString(Base64DecryptUtils.decrypt(new byte[]{}, 250));
                    MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 35), iv);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 185) + e);
        }
    }

    public final boolean isConfigReady() {
        return MmkvStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 183), false);
    }

    public void loadCachedLists() {
        try {
            // allow list
            String cachedAllowList = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{-24, -123, -18, -104, -57, -80, -40, -79, -59, -96, -61, -84, -62, -92, -51, -86, -11, -101, -6, -105, -14}, 133), "");
            if (!TextUtils.isEmpty(cachedAllowList)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 74) + cachedAllowList);
                JSONArray jsonArray = new JSONArray(cachedAllowList);
                if (jsonArray.length() > 0) {
                    allowList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String event = jsonArray.getString(i);
                        allowList.add(event);
                    }
                }
            }

            // white list
            String cachedWhiteList = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 100), "");
            if (!TextUtils.isEmpty(cachedWhiteList)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 146) + cachedWhiteList);
                JSONArray jsonArray = new JSONArray(cachedWhiteList);
                if (jsonArray.length() > 0) {
                    whiteList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pgn = jsonArray.getString(i);
                        whiteList.add(pgn);
                    }
                }
            }

            // black list
            String cachedBlackList = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 136), "");
            if (!TextUtils.isEmpty(cachedBlackList)) {
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 54) + cachedBlackList);
                JSONArray jsonArray = new JSONArray(cachedBlackList);
                if (jsonArray.length() > 0) {
                    blackList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pgn = jsonArray.getString(i);
                        blackList.add(pgn);
                    }
                }
            }

            // grey list
            String cachedGreyList = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 14), "");
            if (!TextUtils.isEmpty(cachedGreyList)) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 153), Base64DecryptUtils.decrypt(new byte[]{}, 237) + cachedGreyList);
                JSONArray jsonArray = new JSONArray(cachedGreyList);
                if (jsonArray.length() > 0) {
                    greyList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pgn = jsonArray.getString(i);
                        greyList.add(pgn);
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 33) + t);
        }
    }

    private static final int FILTER_TYPE_WHITE = 1;
    private static final int FILTER_TYPE_BLACK = 2;

    public void refresh() {
        if (isConfigReady()) {
            loadCachedLists();
        } else {
            String cachedResponse = ConfigStore.getInstance().loadRemoteConfig(Base64DecryptUtils.decrypt(new byte[]{}, 96));
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 161) + cachedResponse);
            if (!TextUtils.isEmpty(cachedResponse)) {
                parseConfig(cachedResponse);
            }
        }

        reportDeviceInfo();
    }

    public final void parseGreyList(JSONObject jsonObject) {
        try {
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                JSONArray jsonArray = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 163));
                if (jsonArray != null && jsonArray.length() > 0) {
                    greyList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String pgn = jsonArray.getString(i);
                        greyList.add(pgn);
                    }
                }
                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 23), jsonArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 60) + e);
        }
    }

    public final void parseConfig(String config) {
        try {
            JSONObject resp = new JSONObject(config);
            parseCoreSettings(resp);
            parseAllowList(resp);
            parseWhiteList(resp);
            parseBlackList(resp);
            parseSyncSettings(resp);
            parseGreyList(resp);
            parseStringSetting(resp);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 157) + e);
        }

    }

    public final void parseCoreSettings(JSONObject jsonObject) {
        try {
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                String sts = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 171));
                if (!TextUtils.isEmpty(sts)) {
                    MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 114), sts);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 47) + e);
        }
    }

    public final void reportDeviceInfo() {
        if (shouldRequest()) {
            ThreadPoolManager.getInstance().execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), az.hiHBtKjd());
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 171), az.XWrjhGAOUL());
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 166), az.PsrHgtwNzQeUHSdKv());
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 105), az.VUPexJhoDNmWDiUmOEsW());
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), az.XNCzXZDD());
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 69), az.QsLIGjUPRk());
                        String adid = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 229), "");
                        jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), adid);
                        String version = Base64DecryptUtils.decrypt(new byte[]{}, 45);
                        try {
                            String versionName = az.oDXobLZxqkukU(HexDecryptUtils.decrypt(new byte[]{}, 132), "");
                            version = versionName.substring(versionName.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 61)) + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 163) + e.getMessage());
                        }
                        jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 130), version);

                        String plainText = jsonObject.toString();
                        String secureText = AesUtils.encryptBase64(plainText, HexDecryptUtils.decrypt(new byte[]{}, 0));
                        byte[] data = ConfigStore.getInstance().compress(secureText);
                        String path = az.oDXobLZxqkukU(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 112));
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 15) + jsonObject);
                        requestWithRetry(path, data);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 247) + t);
                    }

                }
            });
        }
    }

    public void requestWithRetry(String url, byte[] jsonStr) {
        Response response = null;
        boolean isSuccess = false;
        int maxRetryCount = 6;
        int baseRetryInterval = 1000 * 60;
        int retryCount = 0;
        while (maxRetryCount > 0) {
            response = HttpClient.getInstance().sendRequest(url, jsonStr);
            if (Base64DecryptUtils.decrypt(new byte[]{}, 207).equals(response.code() + "")) {
                isSuccess = true;
                break;
            }
            maxRetryCount--;
            if (maxRetryCount > 0) {
                retryCount++;
                // Exponential backoff: 1, 2, 4, 8, 16 minutes
                int retryInterval = baseRetryInterval * ((int) (new Double(Math.pow(2, retryCount - 1)).longValue()));
                try {
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{69, 88, 81, 77, 101, 70, 103, 113, 84, 122, 53, 76, 76, 108, 48, 112, 67, 88, 48, 85, 101, 82, 119, 109, 66, 103, 61, 61, 10}, 127) + (retryInterval / 1000) + HexDecryptUtils.decrypt(new byte[]{-102, -76}, 233));
                    Thread.sleep(retryInterval);
                } catch (Throwable t) {
                    t.printStackTrace();
                    LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 49) + t);
                }
            }
        }
        if (isSuccess && response != null) {
            try {
                byte[] content = response.body().bytes();
                if (content != null) {
                    byte[] decompress = ConfigStore.decompress(content);
                    String secureText = AesUtils.decryptBase64(new String(decompress), HexDecryptUtils.decrypt(new byte[]{}, 81));
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 208) + secureText);
                    parseConfig(secureText);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 105) + e);
            }
        }
    }

}

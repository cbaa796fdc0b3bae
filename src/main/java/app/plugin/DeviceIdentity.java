/*
 * Keeps one process-wide device identifier as a UUID string, plus a source tag, and persists both
 * through the MMKV store. getId reads the stored id; if it is still empty after the SDK has
 * initialized, a later call more than 1500 ms after the first raises failCount and calls
 * resolveId. resolveId either hashes a usable supplied id into a name-based UUID or runs
 * generateId. generateId tries a chain of az lookups until isUsableId accepts the result.
 * getEncodedId Base64-encodes the source tag.
 */
package app.plugin;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.bootstrap.SdkManager;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.MmkvStore;
import ads.banner.tracking.Base64Util;

import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceIdentity {
    /**
     * Created on the first getInstance call; every caller shares uuid, source, firstRequestTime
     * and failCount through this object.
     */
    public static DeviceIdentity instance;
    public String uuid;
    public String source;
    /**
     * Zero until getId first sees an empty id after initialization; it is set once there and never
     * reset in this class.
     */
    public long firstRequestTime;
    /**
     * Raised by getId retries and by resolveId calls that get no id; once it is positive,
     * resolveId no longer skips work when androidId is empty.
     */
    public int failCount;

    public static DeviceIdentity getInstance() {
        if (instance == null) {
            instance = new DeviceIdentity();
        }
        return instance;
    }

    /**
     * Null or empty ids are rejected, as is any id the decrypted pattern matches in full;
     * matches() needs the whole string, so a partial match still counts as usable.
     */
    public boolean isUsableId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 95));
        return !pattern.matcher(id).matches();
    }

    public String getEncodedId() {
        if (TextUtils.isEmpty(source)) {
            // Same store key that generateId writes source under; a constant is used only when
            // nothing is stored.
            source = MmkvStore.getMMKV().getString(Base64DecryptUtils.decrypt(new byte[]{}, 109), "");
            if (TextUtils.isEmpty(source)) {
                source = HexDecryptUtils.decrypt(new byte[]{}, 56);
            }
        }
        byte[] data = source.getBytes();
        String encoded = Base64Util.encode(data);
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 58)+encoded);
        return encoded;
    }

    public void refreshId(String newId) {
        resolveId(newId, false);
    }

    /**
     * Each step after the first runs only while uuid is still unusable, so the first accepted
     * candidate wins. A non-empty candidate overwrites source and uuid even when the new uuid is
     * rejected, and the next step then tries again. Below API O the first step runs whatever uuid
     * held on entry.
     */
    public final void generateId() {
        // Try each device source in turn until one gives a usable id
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
            // Java concatenation turns a null part into the text null, so this emptiness test
            // fails only when both parts are empty.
            String wifiMac = az.lMZnEg() + az.lNTwLORLeescZhyxriyq();
            if (!TextUtils.isEmpty(wifiMac)) {
                source = az.lNTwLORLeescZhyxriyq() + HexDecryptUtils.decrypt(new byte[]{}, 11);
                uuid = UUID.nameUUIDFromBytes(wifiMac.getBytes()).toString();
            }
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 112)+wifiMac);
        }

        if (!isUsableId(uuid)) {
            String cpu_id = az.VUPexJhoDNmWDiUmOEsW();
            if (!TextUtils.isEmpty(cpu_id)) {
                source = cpu_id + Base64DecryptUtils.decrypt(new byte[]{}, 181);
                uuid = UUID.nameUUIDFromBytes(cpu_id.getBytes()).toString();
            }
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 125)+cpu_id);
        }

        if (!isUsableId(uuid)) {
            String serialId = az.yCAHzp();
            if (!TextUtils.isEmpty(serialId)) {
                source = serialId + Base64DecryptUtils.decrypt(new byte[]{}, 166);
                uuid = UUID.nameUUIDFromBytes(serialId.getBytes()).toString();
            }
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 10)+serialId);
        }

        if (!isUsableId(uuid)) {
            String brand = az.NYBUFeqzHSrecO();
            // Runs only when the lowercased value equals one of two decrypted constants.
            if (!TextUtils.isEmpty(brand) &&
                    (brand.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 25)) || brand.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 44)))
            ) {
                // JDOUOuAjujMU is called with an empty string argument.
                String data = az.JDOUOuAjujMU("") + az.lNTwLORLeescZhyxriyq();
                if (!TextUtils.isEmpty(data)) {
                    source = az.lNTwLORLeescZhyxriyq() + HexDecryptUtils.decrypt(new byte[]{}, 120) ;
                    uuid = UUID.nameUUIDFromBytes(data.getBytes()).toString();
                }
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 159)+data);
            }
        }

        if (!isUsableId(uuid)) {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                String producer = az.zXFojLjrbs();
                // One decrypted constant value is excluded besides empty.
                if (!TextUtils.isEmpty(producer) && !producer.equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                    String unique = az.zXFojLjrbs() + az.hoFsVe();
                    if (!TextUtils.isEmpty(unique)) {
                        source = az.hoFsVe() + Base64DecryptUtils.decrypt(new byte[]{}, 83);
                        uuid = UUID.nameUUIDFromBytes(unique.getBytes()).toString();
                    }
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 168)+unique);
                }
            }
        }

        if (!isUsableId(uuid)) {
            String androidID = az.gGdCBYzbyjcy() + az.lNTwLORLeescZhyxriyq();
            if (!TextUtils.isEmpty(androidID)) {
                source = az.lNTwLORLeescZhyxriyq() + HexDecryptUtils.decrypt(new byte[]{}, 244);
                uuid = UUID.nameUUIDFromBytes(androidID.getBytes()).toString();
            }
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 78) +androidID);
        }

        // No source gave a usable id: fall back to a constant
        if (!isUsableId(uuid)) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 81));
            uuid = HexDecryptUtils.decrypt(new byte[]{}, 40);
        }

        // When uuid equals this decrypted constant, nothing is persisted and the id lives only in
        // memory until getId reloads from the store.
        if (!uuid.equals(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
            MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 245),uuid);
            MmkvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 109),source);
        }
    }

    /**
     * The stored id is read first, and if it is usable nothing else happens. Otherwise, a first
     * call with empty androidId and failCount zero only counts the attempt. A usable androidId is
     * hashed and stored under its own keys.
     */
    public void resolveId(String androidId, boolean forceRetry) {
        uuid =  MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 1),"");
        if (!isUsableId(uuid)) {
            if (failCount > 0 || !TextUtils.isEmpty(androidId) ) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 229) + androidId);
                if (isUsableId(androidId) ){
                    source = Base64DecryptUtils.decrypt(new byte[]{}, 101);
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();

                    MmkvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 217), uuid);
                    MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 185), source);

                }else {
                    // With no current activity, generation is put off unless forceRetry is set;
                    // getId always passes true.
                    if (SdkManager.getSharedInstance().getCurrentActivity()==null && !forceRetry) {
                        return;
                    }
                    generateId();
                }
            } else {
                failCount++;
            }
        }
    }

    public String getId() {
        // The field is reloaded from the store on every call, replacing any value held only in
        // memory.
        uuid = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 1), "");
        // Still no id once the SDK is up: retry resolving after 1.5 s
        if (TextUtils.isEmpty(uuid) && SdkManager.getSharedInstance().isInitialized()) {
            if (firstRequestTime == 0) {
                firstRequestTime = System.currentTimeMillis();
            } else {
                // Example: a first empty call at 10000 ms stores that time. A call at 11000 gives
                // 1000 and does nothing, while one at 11600 gives 1600 and retries. Since
                // firstRequestTime is never reset, every later call past 1500 ms retries again.
                long resolveDelay = System.currentTimeMillis() - firstRequestTime;
                if (resolveDelay > 1500) {
                    failCount++;
                    String androidId = az.XNCzXZDD();
                    resolveId(androidId, true);
                }
            }
        }
        // Returns the field, so an id that resolveId set during this call is returned even if it
        // was not persisted.
        return uuid;
    }

}

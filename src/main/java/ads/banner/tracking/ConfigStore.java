/*
 * Loads a line-based key/value text at construction and answers lookups from two maps. The
 * constructor builds a storage path from IdResolver.getTertiaryId through an MD5-based split,
 * reads raw text through ResourceLoader, Base64-decodes it and parses it one line at a time. Plain
 * entries go into values. Entries whose key starts with a marker string go into groups, under the
 * most recent plain key. getInstance keeps the first instance it builds, and findValue, resolveKey
 * and resolveName only read the maps afterwards.
 */
package ads.banner.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Md5Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigStore {
    /**
     * Set lazily by getInstance. The field is public, so other code can replace or clear the
     * cached instance.
     */
    public static ConfigStore instance = null;

    public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 64);

    public ConfigStore(Context context) {
        values = new HashMap<>();
        groups = new HashMap<>();

        String tertiaryId = IdResolver.getTertiaryId(context);
        String path = toStoragePath(tertiaryId);
        String tip = HexDecryptUtils.decrypt(new byte[]{}, 195) + path;
        LogUtils.logDebug(logTag,tip);
        String encodedContent = readRaw(path,context);
        String content = new String(Base64Util.decode(encodedContent));
        // When the decoded text is empty, nothing is parsed and both maps stay empty, so every
        // lookup returns its fallback.
        if (!TextUtils.isEmpty(content)) {
            String charsetName = Base64DecryptUtils.decrypt(new byte[]{}, 255);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(content.getBytes(Charset.forName(charsetName)));
            String readerCharsetName = Base64DecryptUtils.decrypt(new byte[]{}, 180);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(byteStream, Charset.forName(readerCharsetName)));
            try {
                String line;
                String lastGroup = "";
                // The reader wraps an in-memory stream, so ready() stays true while unread bytes
                // remain and the loop consumes the whole content.
                while (bufferedReader.ready()) {
                    line = bufferedReader.readLine();
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    String split = Base64DecryptUtils.decrypt(new byte[]{}, 124);
                    String[] arr = line.split(split);
                    // A line that does not split into exactly two parts is dropped. Because split
                    // takes a regex, a value containing the split pattern makes the line produce
                    // more parts and be lost.
                    if (arr != null && arr.length == 2) {
                        // A child line attaches to lastGroup, the cleaned key of the latest plain
                        // line. For a plain key K followed by a child key C, groups[K][C] holds
                        // the child's value. Child keys and values are stored raw, without the
                        // replaceAll cleanup, and a child line seen before any plain line is
                        // stored as a plain entry.
                        if (arr[0].startsWith(HexDecryptUtils.decrypt(new byte[]{}, 23)) && lastGroup != "") {
                            HashMap groupVals;
                            if (!groups.containsKey(lastGroup)) {
                                groupVals = new HashMap();;
                                groups.put(lastGroup, groupVals);
                            } else {
                                groupVals = groups.get(lastGroup);
                            }
                            groupVals.put(arr[0], arr[1]);
                        } else {
                            // The cleaned key becomes the group name for the child lines that
                            // follow. replaceAll treats both decrypted patterns as regular
                            // expressions.
                            lastGroup = arr[0].replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 43), "");
                            values.put(lastGroup, arr[1].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 201), ""));
                        }
                    }
                }
                LogUtils.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 157) + values.size());
            } catch (IOException ignore) {
            }
        } else {
            LogUtils.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 227));
        }
    }

    /**
     * Not synchronized; a context passed after the first call is ignored.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * A null context gives "" without calling ResourceLoader.
     */
    public static String readRaw(String assetName, Context ctx) {
        if (ctx == null) {
            return "";
        }
        return ResourceLoader.loadRaw(ctx, assetName);
    }

    /**
     * Returns the value of the first child key in the group that contains childId as a substring.
     * When several keys match (childId "ab" matches both "xab" and "aby"), HashMap iteration order
     * picks the winner. Returns "" for an empty id, an unknown group or no match.
     */
    public String findValue(String groupId, String childId) {
        if (TextUtils.isEmpty(groupId)) {
            return "";
        }
        if (TextUtils.isEmpty(childId)) {
            return "";
        }
        if (!groups.containsKey(groupId)) {
            return "";
        }
        String end = "";
        HashMap<String, String> groupMap = groups.get(groupId);
        Iterator<String> keys = groupMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.contains(childId)) {
                end = groupMap.get(key);
                break;
            }
        }
        return end;
    }

    /**
     * Returns the key itself when it has no entry, so callers cannot tell a missing key from one
     * mapped to its own name.
     */
    public String resolveKey(String key) {
        String value = key;
        if (values.containsKey(key)) {
            value = values.get(key);
        }
        return value;
    }

    /**
     * Needs a digest of at least two characters. For a digest starting "abc" and separator "/",
     * the result is "a/b/c…", which nests files two directory levels deep by the first two hex
     * characters.
     */
    public final String toStoragePath(String nodeId) {
        String md5 = Md5Utils.md5String(nodeId);
        String separator = File.separator;
        nodeId = md5.substring(0,1) + separator + md5.substring(1,2)
                + separator + md5.substring(2);
        return nodeId;
    }

    /**
     * With useDirectly true, this behaves like resolveKey. Otherwise it scans stored keys that
     * contain keyMarker, and only when key contains nameMarker. It compares the first two parts of
     * key (split on nameSeparator) with the first two parts of the stored key (split on
     * keySeparator). The first match in HashMap order wins; with no match, key is returned
     * unchanged.
     */
    public String resolveName(String key, boolean useDirectly) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 132) + key + HexDecryptUtils.decrypt(new byte[]{}, 39) + useDirectly;
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 136), msg);
        String value = key;
        if (!useDirectly) {
            Iterator<String> keys = values.keySet().iterator();
            String keyMarker = Base64DecryptUtils.decrypt(new byte[]{}, 176);
            String nameMarker = Base64DecryptUtils.decrypt(new byte[]{}, 78);
            String nameSeparator = Base64DecryptUtils.decrypt(new byte[]{}, 97);
            while (keys.hasNext()) {
                String storedKey = keys.next();
                if (storedKey.contains(keyMarker)) {
                    if (key.contains(nameMarker)) {
                        // This local logTag hides the static field of the same name inside this
                        // block only.
                        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 68) + storedKey;
                        String logTag = HexDecryptUtils.decrypt(new byte[]{}, 22);
                        LogUtils.logDebug(logTag, logMsg);

                        String[] keyList = key.split(nameSeparator);
                        String keySeparator = Base64DecryptUtils.decrypt(new byte[]{}, 135);
                        String[] storedKeyParts = storedKey.split(keySeparator);
                        if (keyList.length >= 2 && storedKeyParts.length >= 2 && keyList[0].equals(storedKeyParts[0])
                                && keyList[1].equals(storedKeyParts[1]) ) {
                            value = values.get(storedKey);
                            break;
                        }
                    }
                }
            }
        } else {
            if (values.containsKey(key)) {
                value = values.get(key);
            }
        }
        return value;
    }

    /**
     * Plain entries: cleaned key to cleaned value, filled only by the constructor.
     */
    public HashMap<String, String> values;
    /**
     * Raw-typed group maps, each holding child keys to values exactly as read.
     */
    public HashMap<String, HashMap> groups;
}

/*
 * Builds a RemoteConfig from JSON text that comes either from a bundled asset or from the text of
 * an element in an XML file in the app's files directory. load reads the asset first and returns
 * it at once when its open flag is set; otherwise a config read from the file wins, and the asset
 * config is the fallback. parseJson fills three lists (groups of entries, items and rule sets) and
 * the open flag, and each list parser clears its list first, so parsing again replaces the lists
 * instead of appending to them. getEntry then finds an entry by group id and entry key, both
 * compared without regard to case.
 */
package app.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.banner.tracking.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RemoteConfig {
    public final ConfigGroupList groups;
    public final ConfigItemList items;
    public final RuleSetList rules;
    /**
     * Set only by fromJson, and only after parseJson has succeeded, so a config that load returns
     * always carries the text it was built from.
     */
    public String rawJson;
    /**
     * True only when the JSON holds the integer 1 under the open key; load uses this flag to
     * prefer the asset config over the file config.
     */
    public boolean isOpen;

    /**
     * A group id plus the entries read under it; every entry added here gets the group id copied
     * into its group field.
     */
    public static class ConfigGroup {
        public String groupId;
        public final ArrayList<ConfigEntry> configList;

        public ConfigGroup() {
            this.configList = new ArrayList();
        }

        /**
         * Returns false only when the object lacks the entries key. If reading the array throws,
         * the exception is logged and the method still returns true with an empty entry list.
         */
        public boolean parse(JSONObject jsonObject) {
            // A missing id becomes the empty string, so getEntry can call toLowerCase on it
            // without a null check.
            this.groupId = JsonUtils.optString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 14), "");
            // read but not kept
            JsonUtils.optString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 32), "");
            JsonUtils.optString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 234), "");
            if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 37))) {
                try {
                    parseEntries(jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 192)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        /**
         * Each element is parsed on its own: an element that is not an object is logged and
         * skipped, and the rest are still added.
         */
        public void parseEntries(JSONArray jsonArray) {
            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                try {
                    ConfigEntry configEntry = new ConfigEntry();
                    // Set before parse because ConfigEntry.parse never touches group; this relies
                    // on parse having stored groupId before it calls this method.
                    configEntry.group = this.groupId;
                    if (configEntry.parse(jsonArray.getJSONObject(i1))) {
                        this.configList.add(configEntry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Linear scan that returns the first entry whose key matches without regard to case, or
         * null when none matches or the list is empty.
         */
        public ConfigEntry findEntry(String key) {
            if (this.configList.size() > 0) {
                for (int i1 = 0; i1 < this.configList.size(); i1++) {
                    ConfigEntry configEntry = this.configList.get(i1);
                    if (configEntry.key.equalsIgnoreCase(key)) {
                        return configEntry;
                    }
                }
            }
            return null;
        }
    }

    public static class ConfigEntry {
        public String group;
        public String key;
        public int level;
        public String name;
        public String value;

        public ConfigEntry() {

        }

        /**
         * Missing strings become the empty string and a missing level becomes -1. It always
         * returns true, so every element that is an object is kept.
         */
        public boolean parse(JSONObject jsonObject) {
            this.key = JsonUtils.optString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 79), "");
            this.name = JsonUtils.optString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 157), "");

            // read but not kept
            JsonUtils.optString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 240), "");
            this.value = JsonUtils.optString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 139), "");
            JsonUtils.optInt(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 8), -1);
            this.level = JsonUtils.optInt(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 227), -1);
            return true;
        }

        public String getGroup() {
            return this.group;
        }

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        public int getLevel() {
            return this.level;
        }
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
        public ConfigGroupList() {
        }
    }

    public static class RuleSetList extends ArrayList<RuleSet> {
        public RuleSetList() {
        }
    }

    /**
     * Holds a list of names and a list of integer levels, each read from its own JSON array.
     */
    public static class RuleSet {
        public final ArrayList<Integer> levelList;
        public final ArrayList<String> nameList;

        public RuleSet() {
            this.nameList = new ArrayList();
            this.levelList = new ArrayList();
        }

        /**
         * Always returns true. If the names array is missing or one of its elements cannot be
         * read, the exception ends parsing: names added so far stay and the level list stays
         * empty. Levels are read only when their key is present.
         */
        public boolean parse(JSONObject jsonObject) {
            // read but not kept
            JsonUtils.optString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 222), "");
            JSONArray jsonArray = null;
            try {
                jsonArray = jsonObject.getJSONArray(
                        Base64DecryptUtils.decrypt(new byte[]{65, 87, 103, 77, 102, 119, 61, 61, 10}, 114));
                for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                    this.nameList.add(jsonArray.getString(i1));
                }
                if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
                    jsonArray = jsonObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                    for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                        this.levelList.add(jsonArray.getInt(i2));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * A named, typed value with a priority and optional tags and extras; properties mirrors all of
     * these as strings in one flat map.
     */
    public static class ConfigItem {
        public HashMap<String, String> extras;
        public String name;
        public final HashMap<String, String> properties;
        public int priority;
        public String[] tags;
        public String type;
        public String value;

        /**
         * extras and tags stay null unless the JSON supplies them, so callers must check for null
         * before using either.
         */
        public ConfigItem() {
            this.extras = null;
            this.properties = new HashMap();
            this.tags = null;
        }

        public boolean parseFrom(JSONObject jsonObject) {
            this.name = JsonUtils.optString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 68), "");
            this.type = JsonUtils.optString(jsonObject, Base64DecryptUtils.decrypt(new byte[]{}, 68), "");
            this.value = JsonUtils.optString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 2), "");
            // Priority defaults to 100 when the key is absent.
            this.priority = JsonUtils.optInt(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 222), 100);
            String tagsText = JsonUtils.optString(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 120), "");
            // Split only for non-empty text; otherwise tags stays null and no tags property is
            // written below.
            if (!TextUtils.isEmpty(tagsText)) {
                this.tags = tagsText.split(Base64DecryptUtils.decrypt(new byte[]{}, 17));
            }

            this.properties.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), this.name);
            this.properties.put(HexDecryptUtils.decrypt(new byte[]{}, 235), this.type);
            this.properties.put(HexDecryptUtils.decrypt(new byte[]{}, 36), this.value);
            // The priority is stored as its decimal text, so the default gives the string "100".
            this.properties.put(HexDecryptUtils.decrypt(new byte[]{}, 165), "" + this.priority);
            if (this.tags != null) {
                // Joins the tags with the separator after each one, then drops the final
                // character. For tags a and b with separator s the loop builds "asbs" and the
                // substring leaves "asb", which works because the separator is a single character.
                String string_temp = "";
                for (String tag : this.tags) {
                    string_temp += tag;
                    string_temp += Base64DecryptUtils.decrypt(new byte[]{}, 162);
                }
                // drop the trailing separator
                this.properties.put(HexDecryptUtils.decrypt(new byte[]{}, 167), string_temp.substring(0, string_temp.length() - 1));
            }

            // Extras are copied into both maps. Because they are put after the built-in
            // properties, an extra whose name matches a built-in property overwrites it. If
            // reading the object fails, extras stays an empty map rather than null.
            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
                try {
                    this.extras = new HashMap();
                    JSONObject extrasObject = jsonObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 209));
                    JSONArray names = extrasObject.names();
                    if (names != null) {
                        for (int i1 = 0; i1 < names.length(); i1++) {
                            this.extras.put(names.getString(i1), extrasObject.getString(names.getString(i1)));
                            this.properties.put(names.getString(i1), extrasObject.getString(names.getString(i1)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * An inner, non-static class, so each instance needs an enclosing RemoteConfig; the
     * constructor below creates the only one.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {
        public ConfigItemList() {
        }
    }

    public RemoteConfig() {
        this.groups = new ConfigGroupList();
        this.items = new ConfigItemList();
        this.rules = new RuleSetList();
        this.isOpen = false;
        Base64DecryptUtils.decrypt(new byte[]{}, 144);
    }

    /**
     * Returns the text content of the first element with the config tag under the XML document
     * element. Any failure, such as a missing file, an unreadable file or malformed XML, is
     * swallowed and gives null.
     */
    public static String readFileConfig(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 200);
        File file = new File(filePath);

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // keep external entities out of the parsed document where the parser allows it
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            Document document = documentBuilderFactory.newDocumentBuilder().parse(fis);
            Element documentElement = document.getDocumentElement();
            // item(0) yields null when no element has the tag, which is why the result is checked
            // before its text is read.
            Element item = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 110)).item(0);
            if (item != null) {
                return item.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Lists the asset root and checks for the name before opening it, so a missing asset gives
     * null without an exception. The asset bytes are decoded as UTF-8.
     */
    public static String readAssetConfig(@NonNull Context context) {
        boolean exist = false;
        String assetsName = HexDecryptUtils.decrypt(new byte[]{}, 214);
        try {
            String[] list = context.getAssets().list("");
            if (list != null) {
                for (String name : list) {
                    if (name.equals(assetsName)) {
                        exist = true;
                        break;
                    }
                }
            }
            if (exist) {
                InputStream fis = context.getAssets().open(assetsName);
                byte[] buf = new byte[fis.available()];
                fis.read(buf);
                fis.close();
                return new String(buf, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty text and for JSON that parseJson rejects; only a successful
     * parse keeps the raw text.
     */
    public static RemoteConfig fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RemoteConfig config = new RemoteConfig();
        if (config.parseJson(json)) {
            config.rawJson = json;
            return config;
        } else {
            return null;
        }
    }

    /**
     * Order matters: the asset is read first because an open asset config overrides everything.
     */
    public static RemoteConfig load(@NonNull Context context) {
        String assetConfig = readAssetConfig(context);
        RemoteConfig assetRemoteconfig = fromJson(assetConfig);
        // Example: an asset with open set to 1 is returned even when a valid file config exists.
        // With open 0 and a valid file config, the file config is returned. If both fail, the
        // asset result is returned, and that may be null.
        boolean is_open =  assetRemoteconfig != null && assetRemoteconfig.isOpen;
        if (is_open) {
            return assetRemoteconfig;
        }

        String fileConfig = readFileConfig(context);
        RemoteConfig localRemoteConfig = fromJson(fileConfig);
        if (localRemoteConfig != null) {
            return localRemoteConfig;
        }

        return assetRemoteconfig;
    }

    /**
     * Succeeds only when the groups, items and rules arrays are all present and non-empty. A
     * JSONException partway through leaves the later parts unread and their flags false. For
     * example, with groups and items present but no rules, the method returns false and fromJson
     * discards the config, even if isOpen was set.
     */
    public final boolean parseJson(String json) {
        JSONObject object;
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;

        try {
            object = new JSONObject(json);

            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
                JSONArray jsonArray = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 67));
                flag1 = parseGroups(jsonArray);
            }
            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 143))) {
                JSONArray jsonArray = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                flag2 = parseItems(jsonArray);
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 155))) {
                JSONArray jsonArray = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                flag3 = parseRules(jsonArray);
            }
            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 51))) {
                this.isOpen = object.getInt(HexDecryptUtils.decrypt(new byte[]{}, 77)) == 1;
            }
            // the remaining fields are read but not kept
            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 22))) {
                object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 33));
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 161))) {
                object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 13));
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
                object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return flag1 && flag2 && flag3;
    }

    /**
     * Success depends only on the array being non-empty, not on how many elements parsed. For
     * example, an array of two non-objects logs two exceptions, leaves items empty and still
     * returns true.
     */
    public final boolean parseItems(JSONArray items) {
        this.items.clear();
        boolean flag = false;
        for (int i = 0; i < items.length(); i++) {
            try {
                ConfigItem config = new ConfigItem();
                JSONObject jsonObject = items.getJSONObject(i);
                if (config.parseFrom(jsonObject)) {
                    this.items.add(config);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (items.length() > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Same contract as parseItems: the list is cleared first, bad elements are skipped, and the
     * method returns true whenever the array has at least one element.
     */
    public final boolean parseGroups(JSONArray groups) {
        this.groups.clear();
        boolean flag = false;
        for (int i = 0; i < groups.length(); i++) {
            try {
                ConfigGroup group = new ConfigGroup();
                JSONObject jsonObject = groups.getJSONObject(i);
                if (group.parse(jsonObject)) {
                    this.groups.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (groups.length() > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Same contract as parseItems; since RuleSet.parse always returns true, every element that is
     * an object is added.
     */
    public final boolean parseRules(JSONArray rules) {
        this.rules.clear();
        boolean flag = false;
        for (int i = 0; i < rules.length(); i++) {
            try {
                RuleSet ruleSet = new RuleSet();
                JSONObject jsonObject = rules.getJSONObject(i);
                if (ruleSet.parse(jsonObject)) {
                    this.rules.add(ruleSet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (rules.length() > 0) {
            flag = true;
        }

        return flag;
    }

    /**
     * Returns null when there are no groups or when either id is null or empty. Only the first
     * group whose id matches without regard to case is searched; another group with the same id is
     * never consulted, even if it holds the entry.
     */
    public ConfigEntry getEntry(String groupId, String entryId) {
        ConfigEntry result = null;
        if (this.groups.size() > 0 && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(entryId)) {
            for (int i1 = 0; i1 < this.groups.size(); i1++) {
                if (this.groups.get(i1) != null && this.groups.get(i1).groupId.toLowerCase().equals(groupId.toLowerCase())) {
                    result = this.groups.get(i1).findEntry(entryId);
                    break;
                }
            }
        }
        return result;
    }

    public String getRawJson() {
        return this.rawJson;
    }
}

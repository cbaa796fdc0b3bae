/*
 * Holds one item both as typed fields and in the map data, keyed by strings that come from decrypt
 * calls. The field constructor copies each argument into the fields and into the map, while the
 * map constructor reads the fields back out of a given map. Both constructors end with
 * buildDisplayName, which derives displayName from mode, source and category and writes it into
 * the map. toString serializes only the map, so field changes made later through a setter do not
 * appear in it.
 */
package ad.splash;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.sdk.manager.core.AdRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资源项
 */
public class ResourceItem {

    public String itemId;

    public int sortOrder;

    public String title;

    public String subtitle;

    public String imageUrl;

    public String category;

    public int mode;

    public int count;

    public int source = 0;

    public String extra;

    public int enabled = 1;

    public ResourceItem(String itemId, int sortOrder, String title, String subtitle,
            String imageUrl, String category, int mode, int count, int nativeType, String extra, boolean showTimer) {
        // Created first because every argument is also stored in it below.
        data = new HashMap<>();

        this.itemId = itemId;
        this.sortOrder = sortOrder;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.category = category;
        this.mode = mode;
        this.count = count;
        // The nativeType argument becomes source, which buildDisplayName compares with
        // AdRequest.NATIVE_TYPE.
        this.source = nativeType;
        this.extra = extra;
        // The inverse of showTimer: true stores 0, false stores 1.
        this.enabled = showTimer ? 0 : 1;

        // The int values are autoboxed to Integer here, which is the type the map constructor's
        // (int) casts unbox.
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 205), itemId);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 38), sortOrder);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), title);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), subtitle);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 63), imageUrl);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), category);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 112), mode);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 244), count);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), nativeType);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), extra);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 26), enabled);
        // Runs last because it depends on mode, source and category, which must already be set.
        buildDisplayName();
    }

    public int getMode() {
        return mode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String displayName;

    /**
     * Only mode 0 derives a name: the base string is picked by whether source equals
     * AdRequest.NATIVE_TYPE, then wrapped in a prefix and a suffix when category equals one of the
     * listed strings. A category that matches none keeps the bare base string. For any other mode,
     * displayName keeps whatever value it already holds, which is null right after construction.
     * In mode 0 a null category throws NullPointerException at the first equals call.
     */
    public void buildDisplayName() {
        if (mode == 0) {
            if (source == AdRequest.NATIVE_TYPE) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 209);
            } else {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 212);
            }
            if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 244))) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 242) + displayName + HexDecryptUtils.decrypt(new byte[]{}, 193);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 190) + displayName + Base64DecryptUtils.decrypt(new byte[]{}, 8);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
                displayName = Base64DecryptUtils.decrypt(new byte[]{}, 255) + displayName + Base64DecryptUtils.decrypt(new byte[]{}, 216);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 46) + displayName + HexDecryptUtils.decrypt(new byte[]{}, 104);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 211) + displayName + HexDecryptUtils.decrypt(new byte[]{}, 7);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 5))) {
                displayName = Base64DecryptUtils.decrypt(new byte[]{}, 144) + displayName + Base64DecryptUtils.decrypt(new byte[]{}, 31);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 203))) {
                displayName = Base64DecryptUtils.decrypt(new byte[]{}, 149) + displayName + Base64DecryptUtils.decrypt(new byte[]{}, 168);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 34) + displayName + HexDecryptUtils.decrypt(new byte[]{}, 3);
            } else if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
                displayName = Base64DecryptUtils.decrypt(new byte[]{}, 186) + displayName + Base64DecryptUtils.decrypt(new byte[]{}, 127);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
                displayName = Base64DecryptUtils.decrypt(new byte[]{}, 142) + displayName + HexDecryptUtils.decrypt(new byte[]{}, 8);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
                displayName = HexDecryptUtils.decrypt(new byte[]{}, 138) + displayName + HexDecryptUtils.decrypt(new byte[]{}, 181);
            }
        }
        // Runs for every mode, so the map always gets a display-name entry, even when it is null.
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), displayName);
    }

    public String getTitle() {
        return title;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCategory() {
        return category;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Changes only the field; the entry in data keeps its old value, so toString and anyone
     * reading the map will not see the new name.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    public int getCount() {
        return count;
    }



    @Override
    public String toString() {
        // Built from the map at the time of the call, so each toString reflects the current map
        // contents.
        JSONObject jsonObject = new JSONObject(data);
        return jsonObject.toString();
    }

    /**
     * The map constructor keeps the caller's map itself rather than a copy, so later changes
     * through either reference are shared, including the display-name entry written by
     * buildDisplayName.
     */
    public Map<String, Object> data;

    public ResourceItem(Map<String, Object> resMap) {
        this.data = new HashMap<>();
        this.data = resMap;
        this.itemId = (String)this.data.get(HexDecryptUtils.decrypt(new byte[]{}, 218));
        // Unboxing a missing key throws NullPointerException, and a value that is not an Integer
        // throws ClassCastException; the same holds for mode, count, source and enabled.
        this.sortOrder = (int) this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 255));
        this.title = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        this.subtitle = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 15));
        this.imageUrl = (String)this.data.get(HexDecryptUtils.decrypt(new byte[]{}, 246));
        this.category = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        this.mode = (int)this.data.get(HexDecryptUtils.decrypt(new byte[]{}, 173));
        this.count = (int) this.data.get(HexDecryptUtils.decrypt(new byte[]{}, 29));
        this.source = (int) this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 91));
        this.extra = (String)this.data.get(HexDecryptUtils.decrypt(new byte[]{}, 109));
        this.enabled = (int) this.data.get(HexDecryptUtils.decrypt(new byte[]{}, 205));
        buildDisplayName();
    }
}

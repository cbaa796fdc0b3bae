/*
 * Holds one record of integer, float and string settings, plus free-form string extras, and
 * converts it to and from a flat String-to-String map. The map constructor starts from the
 * no-argument defaults, then sends each recognised key to its setter and keeps every other key as
 * an extra. toMap goes the other way: it writes the fixed fields under key strings produced by the
 * decrypt helpers, then adds the extras. copyFrom fills offset and position from a
 * BaseAdController. The setters for description, name and caption turn null into an empty string,
 * and setStatus can also overwrite description.
 */
package app.sdk.app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.ads.BaseAdController;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields are public, so writing a field directly skips the null-to-empty handling in
 * setDescription, setName and setCaption.
 */
public class PayOrder {
    public int priority;
    public int offset;

    public int position;
    public int index;
    public int mode;

    public String endpoint;
    public String token;
    public int status;
    public String name;
    public String description;

    public String caption;
    public int timeout;
    public float ratio;
    public float alpha;

    public String prefix;
    public String suffix;

    public HashMap<String, String> extras;

    /**
     * Defaults are priority 1, position and index -1, status -4 and alpha 1.0; numbers not listed
     * are 0 and strings are empty.
     */
    public PayOrder() {
        this.priority = 1;
        this.offset = 0;

        this.position = -1;
        this.index = -1;
        this.mode = 0;

        this.endpoint = "";
        this.token = "";
        this.status = -4;
        this.name = "";
        this.description = "";

        this.caption = "";
        this.timeout = 0;
        this.ratio = 0;
        this.alpha = 1.0F;

        this.prefix = "";
        this.suffix = "";

        this.extras = new HashMap<>();
    }

    /**
     * Calling this() first means that any field without a matching key keeps its default. Numeric
     * values go through Integer.parseInt or Float.parseFloat, so a value that does not parse
     * throws NumberFormatException and no object is returned. HashMap iteration order is
     * unspecified, so if the status entry comes after the description entry, a status of -1, -2 or
     * -3 replaces the description that was just read.
     */
    public PayOrder(HashMap<String, String> KV) {
        this();
        for (Map.Entry<String, String> entry : KV.entrySet()) {
            String K = entry.getKey();
            String V = entry.getValue();
            // Entries with a null key or a null value are skipped and are not stored as extras
            // either.
            if (K == null || V == null) {
                continue;
            }
            // Known keys go to their setters, anything else is kept as an extra
            if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                setSuffix(V);
            } else if (K.equals(Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                setName(V);
            } else if (K.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122))) {
                setDescription(V);
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
                setStatus(Integer.parseInt(V));
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 95))) {
                setEndpoint(V);
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 209))) {
                setToken(V);
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 214))) {
                setOffset(Integer.parseInt(V));
            } else if (K.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
                setTimeout(Integer.parseInt(V));
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
                setRatio(Float.parseFloat(V));
            } else if (K.equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                setPrefix(V);
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 237))) {
                setIndex(Integer.parseInt(V));
            } else if (K.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
                setAlpha(Float.parseFloat(V));
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 224))) {
                setCaption(V);
            } else if (K.equals(HexDecryptUtils.decrypt(new byte[]{}, 195))) {
                setMode(Integer.parseInt(V));
            } else if (K.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                setPriority(Integer.parseInt(V));
            } else {
                // Keys that match none of the branches above are stored unchanged. If a key
                // appears twice this way, the later put wins.
                putExtra(K, V);
            }
        }
    }

    /**
     * The fixed entries are added in an instance initializer of an anonymous HashMap subclass, so
     * the returned map is that subclass and not a plain HashMap. Fields wrapped in String.valueOf
     * become the text "null" when they are null, while token, name, caption, prefix and suffix are
     * stored as they are.
     */
    public static HashMap<String, String> toMap(final PayOrder order) {
        HashMap<String, String> KV = new HashMap<String, String>() {
            {
                put(Base64DecryptUtils.decrypt(new byte[]{},225), String.valueOf(order.getPriority()));
                put(Base64DecryptUtils.decrypt(new byte[]{},111), String.valueOf(order.getOffset()));
                put(HexDecryptUtils.decrypt(new byte[]{},216), String.valueOf(order.getPosition()));
                put(HexDecryptUtils.decrypt(new byte[]{},196), String.valueOf(order.getIndex()));
                put(Base64DecryptUtils.decrypt(new byte[]{},197), String.valueOf(order.getMode()));

                put(HexDecryptUtils.decrypt(new byte[]{},23), String.valueOf(order.getEndpoint()));
                put(Base64DecryptUtils.decrypt(new byte[]{},169), order.getToken());
                put(HexDecryptUtils.decrypt(new byte[]{},235), String.valueOf(order.getStatus()));
                put(Base64DecryptUtils.decrypt(new byte[]{},68), order.getName());
                put(Base64DecryptUtils.decrypt(new byte[]{},176), String.valueOf(order.getDescription()));

                put(Base64DecryptUtils.decrypt(new byte[]{},228), order.getCaption());
                put(HexDecryptUtils.decrypt(new byte[]{},248), String.valueOf(order.getTimeout()));
                put(HexDecryptUtils.decrypt(new byte[]{},174), String.valueOf(order.getRatio()));
                put(HexDecryptUtils.decrypt(new byte[]{},132), String.valueOf(order.getAlpha()));
                put(Base64DecryptUtils.decrypt(new byte[]{},32), order.getPrefix());
                put(HexDecryptUtils.decrypt(new byte[]{},0), order.getSuffix());
            }
        };

        // Extras are copied after the fixed entries, so an extra whose key equals a fixed key
        // replaces that fixed value in the result. Extras with a null or empty key, or with a null
        // value, are left out.
        for (Map.Entry<String, String> entry : order.getExtras().entrySet()) {
            String K = entry.getKey();
            String V = entry.getValue();
            if (K != null && !K.equals("") && V != null) {
                KV.put(K, V);
            }
        }
        return KV;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Position has no setter. It changes only through copyFrom or by writing the public field.
     */
    public int getPosition() {
        return position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Unlike setDescription, this stores null as it is, and so do setToken, setPrefix and
     * setSuffix.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only -1, -2 and -3 replace description, each with its own decrypted text. Any other status
     * leaves description as it was. Calling setDescription after this call overrides that text.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == -1) {
            this.description = Base64DecryptUtils.decrypt(new byte[]{},187);
        } else if (status == -2) {
            this.description = Base64DecryptUtils.decrypt(new byte[]{},247);
        } else if (status == -3) {
            this.description = Base64DecryptUtils.decrypt(new byte[]{},233);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption == null ? "" : caption;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Copies the controller's ad type into offset and its load type into position. No other field
     * is touched.
     */
    public void copyFrom(BaseAdController ad) {
        this.offset = ad.getAdType();
        this.position = ad.getLoadType();
    }

    public void putExtra(String K, String V) {
        this.extras.put(K, V);
    }

    /**
     * Returns the map object itself, not a copy, so changes made by the caller show up in later
     * toMap results.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }
}

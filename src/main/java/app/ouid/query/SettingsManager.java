/*
 * Lazily made process-wide holder that asks an OuidQuery about this app's package name: isEnabled
 * runs query 0 on every call, while getCachedValue runs query 1 and keeps a non-null answer.
 */
package app.ouid.query;

import android.content.Context;
import android.text.TextUtils;

/** The OUID provider's answers for this app: whether it serves ids, and this app's id, read once. */
public class SettingsManager {
    private static volatile SettingsManager instance;
    private final OuidQuery query;
    private final String packageName;
    private volatile String cachedValue;

    private SettingsManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        query = new OuidQuery(context.getApplicationContext());
        packageName = context.getPackageName();
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(query.queryValue(0, packageName));
    }

    public String getCachedValue() {
        // A null answer is not stored, so the next call queries again.
        if (cachedValue == null) {
            cachedValue = query.queryValue(1, packageName);
        }
        return cachedValue;
    }
}

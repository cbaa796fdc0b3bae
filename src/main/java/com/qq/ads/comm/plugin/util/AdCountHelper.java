/*
 * Decides which report types an ad item gets, from per-placement config values, rule checks and
 * whether the item's ext JSON carries a template. A config value above 10000 is not used directly:
 * ConfigCenter resolves it per app ID into the real value. getReportTypes also reports that
 * resolved value and whether it changed. saveAdCount stores a resolved value that isSingleAd reads
 * back when the config value is again above 10000.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.report.AdEventListener;
import com.qq.e.comm.plugin.config.ConfigCenter;
import com.qq.e.comm.plugin.t.AdTypeChecker;
import com.qq.e.comm.plugin.j0.ExtConfigHolder;
import com.qq.e.comm.plugin.a0.b.ServiceLocator;
import com.qq.e.comm.plugin.a0.b.AdStatService;

import java.util.Deque;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCountHelper {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 136);
    /**
     * Resolved value from the last getReportTypes call that found one; MIN_VALUE means none yet,
     * so the first call sends no change event.
     */
    public static int lastAdCount = Integer.MIN_VALUE;

    public static boolean isRulePassed(AdItem adItem) {
        return RuleChecker.passesAll(adItem);
    }

    public static boolean isEligibleForTemplate(AdItem adItem) {
        String ext = adItem.getExt();
        boolean hasExt = !TextUtils.isEmpty(ext);
        boolean eligible = true;
        if (hasExt) {
            return hasValidJsonExt(adItem);
        }
        String configKey = AdTypeChecker.isPrimaryType(adItem) ? HexDecryptUtils.decrypt(new byte[]{}, 182) : HexDecryptUtils.decrypt(new byte[]{}, 238);
        // A non-empty ext has already decided alone. Here the per-placement switch defaults to 1,
        // so eligibility is lost only if config sets another value or the device counts as low
        // end.
        boolean enabled = ContextHolder.getInstance().getConfig().getInt(configKey, adItem.getPosId(), 1) == 1;
        if (!enabled || DeviceInfoUtil.isLowEndDevice()) {
            eligible = false;
        }
        return eligible;
    }

    public static boolean hasValidJsonExt(AdItem adItem) {
        String ext = adItem.getExt();
        if (!TextUtils.isEmpty(ext)) {
            try {
                // Each step reads a string field and parses it as JSON. A missing field gives ""
                // from optString, which fails to parse and ends in false, as does any other
                // JSONException; only a non-empty innermost object gives true.
                String extConfig = ExtConfigHolder.getInstance().resolve(new JSONObject(ext)).optString(HexDecryptUtils.decrypt(new byte[]{}, 129));
                if (!TextUtils.isEmpty(extConfig)) {
                    String templateJson = new JSONObject(extConfig).optString(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                    JSONObject json = new JSONObject(templateJson);
                    if (json.length() > 0) {
                        return true;
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return false;
    }

    public static String buildPrefKey(String key, String posId) {
        StringBuilder sb = new StringBuilder();
        Object[] formatArgs = {key, posId};
        // Joins key and placement ID through a fixed pattern, so each placement gets its own
        // preference entry.
        sb.append(String.format(HexDecryptUtils.decrypt(new byte[]{}, 14), formatArgs));
        return sb.toString();
    }

    public static int getAdType(AdItem adItem) {
        String configKey;
        if (AdTypeChecker.isPrimaryType(adItem)) {
            configKey = HexDecryptUtils.decrypt(new byte[]{}, 149);
        } else if (!AdTypeChecker.isSecondaryType(adItem)) {
            // Items of neither type get 0 without a config lookup; for the other two, the
            // per-placement value defaults to 1.
            return 0;
        } else {
            configKey = Base64DecryptUtils.decrypt(new byte[]{}, 252);
        }
        return ContextHolder.getInstance().getConfig().getInt(configKey, adItem.getPosId(), 1);
    }

    public static Deque<Integer> getReportTypes(AdItem adItem) {
        boolean rulesPassed = isRulePassed(adItem);
        boolean isEligibleForTemplate = isEligibleForTemplate(adItem);
        int adType = getAdType(adItem);
        if (adType > 10000) {
            int mappedType = ConfigCenter.getInstance().getInt(adItem.getAppId(), String.valueOf(adType), 0);
            if (mappedType > 0) {
                // Bits: 1 always, 2 for template eligibility, 4 for passing rules. Eligible and
                // passing gives 7; passing only gives 5.
                int flags = 1;
                if (isEligibleForTemplate) {
                    flags = 3;
                }
                if (rulesPassed) {
                    flags |= 4;
                }
                AdLog.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 151), Integer.valueOf(mappedType), Integer.valueOf(flags));
                EventReporter.report(9411106, AdEventListener.fromAdItem(adItem), Integer.valueOf(mappedType), Integer.valueOf(flags), null);
                int previous = lastAdCount;
                if (previous != Integer.MIN_VALUE) {
                    // Sends 1 when the resolved value differs from the previous one, and 0 when it
                    // matches.
                    EventReporter.report(9411104, AdEventListener.fromAdItem(adItem), Integer.valueOf(previous != mappedType ? 1 : 0));
                }
                lastAdCount = mappedType;
            }
        }
        // push adds at the head, so a second value lands before 10; e.g. rules passing without
        // eligibility returns [3, 10].
        Deque<Integer> linkedList = new LinkedList<>();
        linkedList.push(10);
        Integer valueOf = 2;
        // Both checks failing returns just [10]; rules failing but eligible pushes 2; rules
        // passing but not eligible pushes 3. The checks are evaluated again here.
        if (!rulesPassed || !isEligibleForTemplate) {
            if (!isRulePassed(adItem)) {
                if (!isEligibleForTemplate(adItem)) {
                    return linkedList;
                }
            } else {
                valueOf = 3;
            }
        } else {
            // A value above 10000 is resolved again; a positive result becomes the item's eCPM and
            // is recorded as adType*100+result, e.g. 10002 resolved to 3 records 1000203.
            if (adType > 10000) {
                int mappedType = ConfigCenter.getInstance().getInt(adItem.getAppId(), String.valueOf(adType), 0);
                if (mappedType > 0) {
                    adItem.setEcpm(mappedType);
                    ServiceLocator.getService(adItem.getTag(), AdStatService.class).record((adType * 100) + mappedType);
                }
                adType = mappedType;
            }
            // Only 2 and 3 are pushed; anything else, including the default 1 or an unresolved 0,
            // returns [10].
            if (adType != 3 && adType != 2) {
                return linkedList;
            }
            valueOf = Integer.valueOf(adType);
        }
        linkedList.push(valueOf);
        return linkedList;
    }

    public static void saveAdCount(String key, String posId, AdItem adItem) {
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(key)) {
            AdLog.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 37) + posId + HexDecryptUtils.decrypt(new byte[]{}, 251) + key);
            return;
        }
        int value = ContextHolder.getInstance().getConfig().getInt(key, posId, 0);
        // An unresolvable indirect value stores 0.
        if (value > 10000) {
            value = ConfigCenter.getInstance().getInt(adItem.getAppId(), String.valueOf(value), 0);
        }
        ContextHolder.getInstance().getContext().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 124), 0).edit().putInt(buildPrefKey(key, posId), value).apply();
    }

    public static boolean isAdCountAbove(AdItem adItem) {
        return getAdType(adItem) > 10000;
    }

    public static boolean isSingleAd(String key, String posId) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(posId)) {
            AdLog.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 2) + key + HexDecryptUtils.decrypt(new byte[]{}, 178) + posId);
            return false;
        }
        int value = ContextHolder.getInstance().getConfig().getInt(key, posId, 0);
        // An indirect value is replaced by the int stored under the buildPrefKey key that
        // saveAdCount writes to; if it is absent, 0 is used and the result is false.
        if (value > 10000) {
            value = ContextHolder.getInstance().getContext().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 22), 0).getInt(buildPrefKey(key, posId), 0);
        }
        if (value == 1) {
            return true;
        }
        return false;
    }
}

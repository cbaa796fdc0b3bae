/*
 * Picks which installed app should handle an implicit intent. setPackageFor calls
 * resolveBestActivity, which queries matching activities together with their resolved filters. A
 * single match is returned directly; among several, a fixed ranking applies, built on package-name
 * checks and on data-host matching via matchesDataAuthority. The chosen package is written into
 * the intent, and with no match the intent is left unchanged.
 */
package app.launch4;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {


    /**
     * True only when the intent has a data URI and one of the filter's authority entries has
     * exactly the same host; needs resolveInfo.filter, which GET_RESOLVED_FILTER below fills in.
     */
    public static boolean matchesDataAuthority(Intent mIntent, ResolveInfo resolveInfo) {
        Uri data = mIntent.getData();
        if (data == null) {
            return false;
        }
        // hasDataAuthority is checked first, and the loop then additionally requires a host string
        // equal by TextUtils.equals.
        if (resolveInfo.filter.hasDataAuthority(data)) {
            Iterator<IntentFilter.AuthorityEntry> iterator = resolveInfo.filter.authoritiesIterator();
            while (iterator != null && iterator.hasNext()) {
                IntentFilter.AuthorityEntry authorityEntry = iterator.next();
                if (TextUtils.equals(authorityEntry.getHost(), data.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ResolveInfo resolveBestActivity(Intent mIntent, Context context) {
        PackageManager manager = context.getPackageManager();
        // GET_RESOLVED_FILTER populates info.filter, which matchesDataAuthority dereferences.
        List<ResolveInfo> activities = manager.queryIntentActivities(mIntent, PackageManager.GET_RESOLVED_FILTER);
        if (activities == null) {
            return null;
        }
        // An empty list skips both branches and ends at the final null.
        if (activities.size() == 1) {
            return activities.get(0);
        }
        if (activities.size() > 1) {
            ResolveInfo preferredActivity = null;
            ResolveInfo fallbackActivity = null;
            ResolveInfo authorityMatch = null;

            // Order of preference: preferred package, matching data host, fallback package, first entry
            Collections.sort(activities, new ResolveInfo.DisplayNameComparator(manager));
            // When several entries share one of the two packages, the last one in sorted order is
            // kept.
            for (ResolveInfo info : activities) {
                if (TextUtils.equals(info.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 226))) {
                    fallbackActivity = info;
                } else if (TextUtils.equals(info.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 164))) {
                    preferredActivity = info;
                }
            }

            if (preferredActivity != null) {
                return preferredActivity;
            }

            for (ResolveInfo info : activities) {
                if (matchesDataAuthority(mIntent, info)) {
                    authorityMatch = info;
                    break;
                }
            }

            if (authorityMatch != null) {
                return authorityMatch;
            }

            if (fallbackActivity != null) {
                return fallbackActivity;
            }
            return activities.get(0);
        }

        return null;
    }

    public static void setPackageFor(Intent intent, Context context) {
        // Intents without a scheme, such as a bare action intent, are left unbound.
        if(intent != null && intent.getScheme()!=null) {
            ResolveInfo resolveInfo = resolveBestActivity(intent, context);
            if(resolveInfo == null) {
                return;
            }
            intent.setPackage(resolveInfo.activityInfo.packageName);
        }
    }
}

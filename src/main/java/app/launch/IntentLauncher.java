/*
 * Opens a URL string for the app. openUrl checks that AppContext.context is set and the URL is
 * non-empty, then routes by prefix to an in-app web view, to a deep link aimed at one fixed
 * package, or to an intent parsed from the URL. Parsed intents go through startIntent, which
 * resolves candidate activities and pins one when no package is set, and falls back to launching
 * the unmodified intent. Launch failures are caught, logged through Logger2 and reported as false.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentLauncher {
    /**
     * True only when the scheme equals one fixed value and the host is non-empty and ends with one
     * of three fixed suffixes. Because this is a suffix test, any host ending in one of them
     * passes, subdomains included. Parse or other failures are logged and give false.
     */
    public static boolean isAllowedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.equals(uri.getScheme(), Base64DecryptUtils.decrypt(new byte[]{}, 111))) {
                return false;
            }
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            return host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 24)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 85)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 146));
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 68), e);
            return false;
        }
    }

    /**
     * Prefix test against two fixed strings. url must be non-null, which openUrl ensures by
     * rejecting empty input first.
     */
    public static boolean isDeepLinkUrl(String url) {
        return url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 45)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 2));
    }

    /**
     * When the intent names no package, a pinned copy is started first. The caller's intent is
     * started only if the copy throws or the intent already carried a package. Returns true once
     * either start succeeds.
     */
    public static boolean startIntent(Intent intent) {
        Context ctx = AppContext.getContext();
        boolean started = false;
        if (ctx == null || intent == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 201));
            return false;
        }
        if (TextUtils.isEmpty(intent.getPackage())) {
            // Works on a copy so the original stays untouched for the fallback launch below.
            Intent newIntent = new Intent(intent);
            // Only intents with a scheme are resolved; others are started as copied, with no
            // package.
            if (newIntent.getScheme() != null) {
                PackageManager pm = ctx.getPackageManager();
                // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the host matching below
                // reads.
                List<ResolveInfo> appList = pm.queryIntentActivities(newIntent, PackageManager.GET_RESOLVED_FILTER);
                ResolveInfo preferred = null;
                if (appList != null) {
                    if (appList.size() == 1) {
                        preferred = appList.get(0);
                    } else if (appList.size() > 1) {
                        // Sorting by display label makes the list order, and so the final
                        // appList.get(0) fallback, independent of query order.
                        Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));
                        ResolveInfo backup = null;
                        ResolveInfo fav = null;
                        // Looks for two fixed package names; if one appears more than once, the
                        // later entry wins. fav outranks everything, and backup only outranks the
                        // sorted first entry.
                        for (int i = 0; i < appList.size(); i++) {
                            ResolveInfo getI = appList.get(i);
                            if (TextUtils.equals(getI.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 153))) {
                                backup = getI;
                            } else if (TextUtils.equals(getI.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 162))) {
                                fav = getI;
                            }
                        }
                        if (fav != null) {
                            preferred = fav;
                        } else {
                            // Prefer an app whose intent filter declares the host of the data URI
                            for (int i = 0; i < appList.size(); i++) {
                                ResolveInfo preferredMatch = null;
                                ResolveInfo getI = appList.get(i);
                                Uri data = newIntent.getData();
                                boolean flag = false;
                                // hasDataAuthority admits the filter, and then an authority entry
                                // whose host string equals the URI host exactly is required, so
                                // filters matched only through wildcard entries are passed over.
                                // Example: with candidates A, B and C where only B declares the
                                // URI host, B is pinned and the loop stops.
                                if (data != null && getI.filter.hasDataAuthority(data)) {
                                    for (Iterator<IntentFilter.AuthorityEntry> it = getI.filter.authoritiesIterator(); it != null && it.hasNext(); ) {
                                        if (TextUtils.equals(it.next().getHost(), data.getHost())) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                                if (flag) {
                                    preferredMatch = getI;
                                    preferred = preferredMatch;
                                    break;
                                }
                            }
                            // With no host match, the backup package is used if present, otherwise
                            // the alphabetically first candidate.
                            if (preferred == null) {
                                preferred = backup == null ? appList.get(0) : backup;
                            }
                        }
                    }
                }
                // preferred stays null when the query returns nothing, which leaves the copy
                // unpinned.
                if (preferred != null) {
                    newIntent.setPackage(preferred.activityInfo.packageName);
                }
            }
            try {
                ctx.startActivity(newIntent);
                started = true;
            } catch (Exception e) {
                Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 152), e);
            }
        }
        // Reached when the intent already named a package or the pinned copy failed to start;
        // retries the caller's intent unchanged.
        if (!started) {
            try {
                ctx.startActivity(intent);
                started = true;
            } catch (Exception e) {
                Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 71), e);
            }
        }
        return started;
    }

    /**
     * isProxy and openIndex matter only on the web view path, where they are handed to the
     * activity as extras.
     */
    public static boolean openUrl(String url, boolean isProxy, int openIndex) {
        // Checks the field instead of getContext so an unset context yields false rather than an
        // exception.
        boolean isInit = AppContext.context != null;
        if (!isInit) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 223));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 212));
            return false;
        }
        boolean res = false;
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        try {
            Logger2.logDebugArgs(
                    tag,
                    Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    url,
                    HexDecryptUtils.decrypt(new byte[]{}, 0),
                    isProxy + Base64DecryptUtils.decrypt(new byte[]{}, 114) + openIndex
            );
            // URLs starting with either of two fixed prefixes open in the in-app web view and skip
            // intent parsing.
            if (!TextUtils.isEmpty(url) && (url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 208)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 147)))) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 67));
                return startWebActivity(url, isProxy, openIndex);
            }
            // Deep links go to one fixed package instead of through general resolution.
            if (isDeepLinkUrl(url)) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{107, 10, 100, 0, 105, 7, 96, 48, 81, 54, 83, 6, 114, 27, 119, 4}, 39), HexDecryptUtils.decrypt(new byte[]{}, 14));
                return startDeeplinkActivity(url);
            }
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{86, 55, 89, 61, 84, 58, 93, 13, 108, 11, 110, 59, 79, 38, 74, 57}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 150));
            Intent intent = null;
            if (!TextUtils.isEmpty(url)) {
                try {
                    // A malformed url throws here, is logged, and leaves intent null, so res stays
                    // false.
                    intent = Intent.parseUri(url, 0);
                } catch (Exception e) {
                    Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 209), e);
                }
            }
            if (intent != null) {
                // Adding BROWSABLE and clearing the component and selector mean the target is
                // chosen only by resolution in startIntent, not by anything encoded in the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Strips the four URI grant flags so the launch passes on no read, write,
                // persistable or prefix URI permission requested in the URL.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                intent.addFlags(268435456);
                res = startIntent(intent);
            }
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 125), e);
        }
        return res;
    }

    /**
     * Builds an explicit intent to WebViewActivity carrying url, isProxy and openIndex under three
     * fixed extra keys. setFlags replaces any existing flags. Any failure, including an unset
     * context, returns false.
     */
    private static boolean startWebActivity(String url, boolean isProxy, int openIndex) {
        boolean res = true;
        try {
            Context ctx = AppContext.getContext();
            Intent intent = new Intent(ctx, WebViewActivity.class);
            intent.setFlags(268435456);
            Bundle bundle = new Bundle();
            bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 54), url);
            bundle.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 145), isProxy);
            bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 164), openIndex);
            intent.putExtras(bundle);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{-121, -26, -120, -20, -123, -21, -116, -36, -67, -38, -65, -22, -98, -9, -101, -24}, 203), HexDecryptUtils.decrypt(new byte[]{}, 151), e);
            res = false;
        }
        return res;
    }

    /**
     * Rechecks the deep link prefix, then starts an intent with the URL as data, pinned to one
     * fixed package, with three raw flags added. Returns false for an empty or non-deep-link url
     * or a failed start. getContext runs outside the try, so an unset context throws here.
     */
    private static boolean startDeeplinkActivity(String url) {
        boolean res = true;
        Context ctx = AppContext.getContext();
        if (!TextUtils.isEmpty(url) && isDeepLinkUrl(url)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                intent.addFlags(268435456);
                intent.addFlags(8388608);
                intent.addFlags(134217728);
                ctx.startActivity(intent);
            } catch (Exception e) {
                Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{115, 100, 67, 105, 121, 97, 122, 89, 106, 102, 109, 81, 47, 73, 56, 61, 10}, 252), HexDecryptUtils.decrypt(new byte[]{}, 224), e);
                res = false;
            }
            return res;
        }
        return false;
    }
}

/*
 * Edits a URL's query with Android's Uri builder, which encodes keys and values. It can also join
 * raw query text to a URL and test a string against two prefixes.
 */
package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

/** Query-string helpers for tracking URLs. */
public class UrlUtil {
    public static String buildUrl(String base, String key, String value) {
        if (base == null || TextUtils.isEmpty(key)) {
            return base;
        }
        // appendQueryParameter always adds a pair, even when the key is already present, so
        // repeated calls make duplicates.
        return Uri.parse(base).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String addParam(String url, String key, String value) {
        return buildUrl(url, key, value);
    }

    /**
     * Rebuilds the whole query with every value of key replaced, in order of each name's first
     * appearance. "h?a=1&b=2&a=3" with a set to 9 becomes "h?a=9&a=9&b=2". A key not present is
     * appended instead.
     */
    public static String replaceParam(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter(key) == null) {
            return buildUrl(url, key, value);
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            for (String old : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, name.equals(key) ? value : old);
            }
        }
        return builder.build().toString();
    }

    /**
     * The separator is added only when neither side already has it: concat("p?", "?", "x=1") and
     * concat("p", "?", "x=1") both give "p?x=1". A null separator becomes "", which every string
     * ends with, so the parts are then joined directly.
     */
    public static String concat(String url, String separator, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return query;
        }
        String sep = separator == null ? "" : separator;
        if (url.endsWith(sep) || query.startsWith(sep)) {
            return url + query;
        }
        return url + sep + query;
    }

    public static boolean isValid(String text, String prefix, String otherPrefix) {
        return !TextUtils.isEmpty(text)
                && (text.startsWith(prefix) || text.startsWith(otherPrefix));
    }
}

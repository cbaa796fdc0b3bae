/*
 * Rewrites ad URLs by adding or replacing query parameters through UrlUtil, and checks whether an
 * integer appears in a delimited list that the URL builder produces for a position id.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.model.AdItem;

import java.util.HashSet;
import java.util.Set;

public class UrlParamUtil {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 212);

    public static String appendParam(String url, String interactValue) {
        return UrlUtil.addParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 27), interactValue);
    }

    public static String appendAdParams(String url, AdItem adItem) {
        // Only ad types 1 and 4 with a nonempty URL are changed; anything else returns the URL as
        // given.
        if (!TextUtils.isEmpty(url) && adItem != null && (adItem.getAdType() == 1 || adItem.getAdType() == 4)) {
            String splitSmallImg = HexDecryptUtils.decrypt(new byte[]{}, 230);
            if (adItem.isSplitAd()) {
                // For split ads the value depends on whether the primary count exceeds the
                // secondary; equal counts take the second choice.
                splitSmallImg = adItem.getPrimaryCount() > adItem.getSecondaryCount() ? HexDecryptUtils.decrypt(new byte[]{}, 210) : HexDecryptUtils.decrypt(new byte[]{}, 159);
            }

            url = UrlUtil.replaceParam(url, HexDecryptUtils.decrypt(new byte[]{}, 181), splitSmallImg);
            // getAdData() must not be null for these ad types, or this line throws
            // NullPointerException.
            url = UrlUtil.replaceParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 1), String.valueOf(adItem.getAdData().value));
        }

        return url;
    }

    public static boolean isIdInServerList(String posId, int varargs) {
        // buildMessage must return non-null here, since split is called on the result directly.
        String result = ContextHolder.getInstance().getUrlBuilder().buildMessage(Base64DecryptUtils.decrypt(new byte[]{}, 59), posId, HexDecryptUtils.decrypt(new byte[]{}, 53));
        String[] results = result.split(Base64DecryptUtils.decrypt(new byte[]{}, 224));
        Set<Integer> set = new HashSet<Integer>();

        try {
            // One unparsable entry, an empty one included, ends the loop; entries before it stay
            // in the set, so with 3, x, 7 only 3 is kept.
            for (String s : results) {
                set.add(Integer.parseInt(s));
            }
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }

        // The int is autoboxed to Integer for the set lookup.
        return set.contains(varargs);
    }
}

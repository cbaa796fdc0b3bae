/*
 * Stand-in for the OAID helper of the vendor OAID SDK (outside code). The host has no vendor OAID provider, so
 * it finds none and answers "".
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class ContentProviderOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}

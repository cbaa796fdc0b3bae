package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.OneTrack;

public class EnvironmentUtils {

    // the OAID is read only once the privacy policy is accepted
    public static boolean isOaidDisabled() {
        return !OneTrack.isPrivacyPolicyAccepted();
    }
}

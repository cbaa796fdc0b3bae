package com.qq.ads.comm.plugin.util;

import android.util.Pair;

import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.deviceid.DeviceIdType;

/** The id pair of a signed report: the SDK uid, and the IMEI that is sent only where device ids are allowed. */
public class PairUtils {
    public static Pair<String, String> getPair() {
        return Pair.create(DeviceInfo.getUid(),
                DeviceIdType.IMEI.getProvider().getValue(ContextHolder.getInstance().getContext()));
    }
}

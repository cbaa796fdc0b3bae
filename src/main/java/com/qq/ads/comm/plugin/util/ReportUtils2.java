package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.tencent.ams.monitor.sdk.report.ReporterHub;

public class ReportUtils2 {
  public static void report(String str) {
    if (ContextHolder.getInstance().getAdUrlResolver()
      .getInt(HexDecryptUtils.decrypt(new byte[] {}, 18), 1) == 0 || TextUtils.isEmpty(str)) {
      return;
    }
    ReporterHub.getInstance().init(ContextHolder.getInstance().getContext(),
      ContextHolder.getInstance().getAdUrlResolver()
        .getValue(Base64DecryptUtils.decrypt(new byte[] {}, 202)));
    HttpUtil.sendGet(ReporterHub.getInstance().buildUrl(str));
  }

  public static boolean isSwitchOff() {
    return ContextHolder.getInstance().getAdUrlResolver()
      .getInt(HexDecryptUtils.decrypt(new byte[] {}, 18), 0) == 0;
  }

  public static boolean isSecondSwitchOff() {
    return ContextHolder.getInstance().getAdUrlResolver()
      .getInt(HexDecryptUtils.decrypt(new byte[] {}, 79), 0) == 0;
  }

  public static boolean isThirdSwitchOff() {
    return ContextHolder.getInstance().getAdUrlResolver()
      .getInt(HexDecryptUtils.decrypt(new byte[] {}, 2), 0) == 0;
  }
}

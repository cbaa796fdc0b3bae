package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.ad.AdRequest;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.intersitial3.Interstitial3Utils;
import com.qq.e.comm.plugin.mode.ModeSwitch;
import com.qq.e.comm.plugin.net.NetworkStatus;
import com.qq.e.comm.plugin.splash.SplashUtils;

import java.util.HashSet;

public class AdFlagUtils {
  public static HashSet<Integer> specialTypes;

  public static int computeFlags(AdRequest adRequest) {
    int posFlags = computePosFlags(adRequest.getPosId());
    int i = posFlags;
    boolean forced = ContextHolder.getInstance().getAdUrlResolver()
      .getInt(Base64DecryptUtils.decrypt(new byte[] {}, 177), 0) == 1;
    // Bit 1 needs the second switch, then either the forced switch or a matching app mode
    if (ContextHolder.getInstance().getAdUrlResolver()
      .getInt(Base64DecryptUtils.decrypt(new byte[] {}, 237), 1) == 1) {
      if (forced) {
        i = posFlags | 1;
      } else if (Base64DecryptUtils.decrypt(new byte[] {}, 62)
        .equals(ContextHolder.getInstance().getAppInfo().getMode())) {
        i = posFlags | 1;
      }
    }
    if (adRequest.hasExtraFlag()) {
      i |= 2;
    }
    if (isSpecialType(adRequest.getAdTypeValue())) {
      i |= 64;
    }
    if (SplashUtils.isSplash(adRequest) && isNotDebugUser()) {
      i |= 2048;
    }
    return i;
  }

  public static int computePosFlags(String str) {
    int i = (isEnabledFor(str) ? 188 : 60) | 512 | 1024;
    if (Interstitial3Utils.isSupported(str)) {
      i |= 4096;
    }
    int i2 = i | 8192 | 16384;
    if (ModeSwitch.isEnabled(true)) {
      i2 |= 32768;
    }
    return NetworkStatus.isConnected(ContextHolder.getInstance().getContext()) ? i2 | 65536 : i2;
  }

  public static boolean isNotDebugUser() {
    return !HexDecryptUtils.decrypt(new byte[] {}, 248).equals(GlobalSetting.getExtraUserData()
      .get(Base64DecryptUtils.decrypt(new byte[] {}, 77)));
  }

  public static boolean isSpecialType(int i) {
    if (specialTypes == null) {
      specialTypes = new HashSet<>();
      try {
        for (String str : ContextHolder.getInstance().getAdUrlResolver()
          .getString(HexDecryptUtils.decrypt(new byte[] {}, 34), HexDecryptUtils.decrypt(new byte[] {}, 133))
          .split(Base64DecryptUtils.decrypt(new byte[] {}, 186))) {
          specialTypes.add(Integer.parseInt(str));
        }
      } catch (Exception e) {
        AdLog.error(e.getMessage(), e);
      }
    }
    if ((!specialTypes.isEmpty() && specialTypes.contains(Integer.valueOf(i))) || i == AdType.EXPRESS2.getValue() ||
      i == AdType.NATIVEUNIFIEDAD.getValue() ||
      i == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue() ||
      i == AdType.INTERSTITIAL3_FULL.getValue() ||
      i == AdType.REWARDVIDEOAD.getValue() || i == AdType.REWARDVIDEOAD2.getValue()) {
      return true;
    }
    return false;
  }

  public static int computeFlagsWithUser(String str) {
    int posFlags = computePosFlags(str);
    int i = Base64DecryptUtils.decrypt(new byte[] {}, 169)
      .equals(ContextHolder.getInstance().getAppInfo().getMode()) ? posFlags | 1 : posFlags;
    int i2 = i | 64;
    return isNotDebugUser() ? i2 | 2048 : i2;
  }

  public static boolean isEnabledFor(String str) {
    return ContextHolder.getInstance().getAdUrlResolver()
      .getIntForPos(Base64DecryptUtils.decrypt(new byte[] {}, 99), str, 1) == 1;
  }
}

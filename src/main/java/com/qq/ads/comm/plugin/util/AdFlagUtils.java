/*
 * Builds integer request-flag bitmasks by OR-ing fixed bits with bits chosen by remote settings
 * from the ad URL resolver, the app mode, the ad type, network state and extra user data.
 * computePosFlags makes the per-position base, and computeFlags (per request) and
 * computeFlagsWithUser (per position id) extend it. isSpecialType fills the static specialTypes
 * set from config on its first call and reuses it afterwards.
 */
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
  /**
   * Stays for the whole process once built; a parse failure keeps only the entries added before
   * it.
   */
  public static HashSet<Integer> specialTypes;

  /**
   * Adds to the position base bit 1 (switches and mode), 2 for an extra flag, 64 for special ad
   * types, and 2048 for splash requests from non-debug users.
   */
  public static int computeFlags(AdRequest adRequest) {
    int posFlags = computePosFlags(adRequest.getPosId());
    int flags = posFlags;
    // Defaults to 0, so an unset setting never forces bit 1.
    boolean forced = ContextHolder.getInstance().getAdUrlResolver()
      .getInt(Base64DecryptUtils.decrypt(new byte[] {}, 177), 0) == 1;
    // Bit 1 needs the second switch, then either the forced switch or a matching app mode
    if (ContextHolder.getInstance().getAdUrlResolver()
      .getInt(Base64DecryptUtils.decrypt(new byte[] {}, 237), 1) == 1) {
      if (forced) {
        flags = posFlags | 1;
      } else if (Base64DecryptUtils.decrypt(new byte[] {}, 62)
        .equals(ContextHolder.getInstance().getAppInfo().getMode())) {
        flags = posFlags | 1;
      }
    }
    if (adRequest.hasExtraFlag()) {
      flags |= 2;
    }
    if (isSpecialType(adRequest.getAdTypeValue())) {
      flags |= 64;
    }
    if (SplashUtils.isSplash(adRequest) && isNotDebugUser()) {
      flags |= 2048;
    }
    return flags;
  }

  public static int computePosFlags(String posId) {
    // The enable setting only toggles 128, since 188 is 60 plus 128. Example: enabled, no
    // interstitial support, mode switch off and connected gives 1724, then 26300, then 91836.
    int flags = (isEnabledFor(posId) ? 188 : 60) | 512 | 1024;
    if (Interstitial3Utils.isSupported(posId)) {
      flags |= 4096;
    }
    int allFlags = flags | 8192 | 16384;
    if (ModeSwitch.isEnabled(true)) {
      allFlags |= 32768;
    }
    return NetworkStatus.isConnected(ContextHolder.getInstance().getContext()) ? allFlags | 65536 : allFlags;
  }

  /**
   * Because equals is called on the constant, a missing user-data entry counts as not debug.
   */
  public static boolean isNotDebugUser() {
    return !HexDecryptUtils.decrypt(new byte[] {}, 248).equals(GlobalSetting.getExtraUserData()
      .get(Base64DecryptUtils.decrypt(new byte[] {}, 77)));
  }

  public static boolean isSpecialType(int adType) {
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
    if ((!specialTypes.isEmpty() && specialTypes.contains(Integer.valueOf(adType))) || adType == AdType.EXPRESS2.getValue() ||
      adType == AdType.NATIVEUNIFIEDAD.getValue() ||
      adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getValue() ||
      adType == AdType.INTERSTITIAL3_FULL.getValue() ||
      adType == AdType.REWARDVIDEOAD.getValue() || adType == AdType.REWARDVIDEOAD2.getValue()) {
      return true;
    }
    return false;
  }

  /**
   * Needs no AdRequest: bit 1 comes only from the app mode, 64 is always set, and 2048 is added
   * without a splash check.
   */
  public static int computeFlagsWithUser(String posId) {
    int posFlags = computePosFlags(posId);
    int flags = Base64DecryptUtils.decrypt(new byte[] {}, 169)
      .equals(ContextHolder.getInstance().getAppInfo().getMode()) ? posFlags | 1 : posFlags;
    int allFlags = flags | 64;
    return isNotDebugUser() ? allFlags | 2048 : allFlags;
  }

  public static boolean isEnabledFor(String posId) {
    return ContextHolder.getInstance().getAdUrlResolver()
      .getIntForPos(Base64DecryptUtils.decrypt(new byte[] {}, 99), posId, 1) == 1;
  }
}

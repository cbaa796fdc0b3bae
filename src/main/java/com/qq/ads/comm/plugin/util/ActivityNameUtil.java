/*
 * Resolves the component class names the ad code launches: the general ad activity, its landscape
 * and portrait variants, the two reward-video variants and the download service. Each getter asks
 * CustomPkgConstants for a host-configured name. Only when that is null does it return a built-in
 * default decrypted by HexDecryptUtils or Base64DecryptUtils. An empty configured string is
 * returned as is rather than replaced.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class ActivityNameUtil {
  public static  String getAdActivityName() {
    String adActivityName = CustomPkgConstants.getADActivityName();
    // Only a null check decides the fallback, so any configured value is preferred over the
    // built-in default.
    if (adActivityName == null) {
      return HexDecryptUtils.decrypt(new byte[]{}, 106);
    } else {
      return adActivityName;
    }
  }

  public static  String getLandscapeAdActivityName() {
    String landscapeADActivityName = CustomPkgConstants.getLandscapeADActivityName();
    if (landscapeADActivityName == null) {
      return HexDecryptUtils.decrypt(new byte[]{}, 239);
    } else {
      return landscapeADActivityName;
    }
  }

  public static  String getPortraitAdActivityName() {
    String portraitADActivityName = CustomPkgConstants.getPortraitADActivityName();
    if (portraitADActivityName == null) {
      // The portrait defaults are decoded with Base64DecryptUtils and the others with
      // HexDecryptUtils, and each default has its own key argument.
      return Base64DecryptUtils.decrypt(new byte[]{}, 2);
    } else {
      return portraitADActivityName;
    }
  }

  public static  String getRewardVideoLandscapeAdActivityName() {
    String rewardvideoLandscapeADActivityName = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
    if (rewardvideoLandscapeADActivityName == null) {
      return HexDecryptUtils.decrypt(new byte[]{}, 172);
    } else {
      return rewardvideoLandscapeADActivityName;
    }
  }

  public static  String getRewardVideoPortraitAdActivityName() {
    String rewardvideoPortraitADActivityName = CustomPkgConstants.getRewardvideoPortraitADActivityName();
    if (rewardvideoPortraitADActivityName == null) {
      return Base64DecryptUtils.decrypt(new byte[]{}, 74);
    } else {
      return rewardvideoPortraitADActivityName;
    }
  }

  public static  String getDownloadServiceName() {
    String downLoadServiceName = CustomPkgConstants.getDownLoadServiceName();
    if (downLoadServiceName == null) {
      return HexDecryptUtils.decrypt(new byte[]{}, 211);
    } else {
      return downLoadServiceName;
    }
  }
}

/*
 * Gives probability checks from one shared, time-seeded Random. randomHit returns true with a
 * chance of percent out of base, and isSampled applies that with a configured rate out of 10000.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.manager.config.AdUrlResolver;

import java.util.Random;

public class RandomUtil {

  public static final Random random = new Random(System.currentTimeMillis());

  public static void init() {

  }

  public static boolean randomHit(int percent, int base) {
    // A non-positive percent or base never hits, and a percent of at least base always hits. For
    // percent 30 and base 100, nextInt gives 0 to 99, and the 30 values below 30 hit.
    if (percent <= 0 || base <= 0) {
      return false;
    } else if (percent >= base) {
      return true;
    } else {
      return random.nextInt(base) < percent;
    }
  }

  // 按配置的万分比采样
  public static boolean isSampled() {
    boolean result = false;
    AdUrlResolver adUrlResolver = ContextHolder.getInstance().getAdUrlResolver();
    if (adUrlResolver != null) {
      // The default rate is 10 out of 10000, which is 0.1 percent; without a resolver, the result
      // stays false.
      result = randomHit(adUrlResolver.getInt(HexDecryptUtils.decrypt(new byte[]{}, 28), 10), 10000);
    }
    return result;
  }
}

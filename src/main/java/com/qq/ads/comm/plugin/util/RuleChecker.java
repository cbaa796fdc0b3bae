/*
 * Decides whether an ad item may be used by running it through a fixed, ordered list of rules,
 * stopping at the first one that fails. NonNullRule runs first so the other three rules can call
 * getLimits without a null check. Each of those three is gated by a per-position remote switch and
 * passes when its switch is off.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdItem;
import com.qq.e.comm.plugin.ad.AdLimits;
import com.qq.e.comm.plugin.core.ContextHolder;
import com.qq.e.comm.plugin.exposure.ExposureCache;
import com.qq.e.comm.plugin.exposure.ExposureReporter;
import com.qq.e.comm.plugin.nativead.NativeAd2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleChecker {
  public static final String logTag;
  public static final List<RuleChecker.Rule> rules = new ArrayList();

  static {
    // Order matters: moving NonNullRule later would let a null limits object reach the
    // dereferences in the other rules.
    RuleChecker.rules.add(new RuleChecker.NonNullRule());
    RuleChecker.rules.add(new RuleChecker.TimeRangeRule());
    RuleChecker.rules.add(new RuleChecker.ExposureRule());
    RuleChecker.rules.add(new RuleChecker.SourceRule());
    logTag = Base64DecryptUtils.decrypt(new byte[] {}, 23);
  }

  public static String getLogTag() {
    return logTag;
  }

  public static boolean passesAll(AdItem adItem) {
    Iterator<RuleChecker.Rule> it = rules.iterator();
    while (it.hasNext()) {
      if (!it.next().passes(adItem)) {
        return false;
      }
    }
    return true;
  }

  public interface Rule {
    boolean passes(AdItem adItem);
  }

  /**
   * Only NativeAd2 items with checking enabled in their limits, at positions whose switch (default
   * 0) is on, are inspected; every other item passes.
   */
  public static class ExposureRule implements RuleChecker.Rule {
    public ExposureRule() {
    }

    @Override
    public boolean passes(AdItem adItem) {
      if (ContextHolder.getInstance().getAdUrlResolver()
          .getIntForPos(Base64DecryptUtils.decrypt(new byte[] {}, 204), adItem.getPosId(), 0) != 0
        && adItem.getLimits().isCheckEnabled() &&
        (adItem instanceof NativeAd2)) {
        NativeAd2 nativeAd2 = (NativeAd2) adItem;
        String key = nativeAd2.getKey();
        // An empty key fails at once, before anything is logged.
        if (TextUtils.isEmpty(key)) {
          return false;
        }
        String target = nativeAd2.getTarget();
        int actionType = nativeAd2.getActionType();
        boolean notReady = !nativeAd2.isReady();
        boolean isDeepLinkAd = AdUtils.isDeepLinkAd(nativeAd2.getAdData());
        // Null adData counts as not blocked; blocked is not part of the log line.
        boolean blocked = nativeAd2.getAdData() != null && nativeAd2.getAdData().isBlocked();
        AdLog.logWithTag(RuleChecker.getLogTag(),
          HexDecryptUtils.decrypt(new byte[] {}, 108) + key +
                Base64DecryptUtils.decrypt(new byte[] {}, 69) + actionType +
                Base64DecryptUtils.decrypt(new byte[] {}, 120) + target +
                Base64DecryptUtils.decrypt(new byte[] {}, 136) + notReady +
                HexDecryptUtils.decrypt(new byte[] {}, 245) + isDeepLinkAd);
        // Passes only for action type 30 or 1000 with no target and none of the blocking conditions
        if ((actionType != 30 && actionType != 1000) || !TextUtils.isEmpty(target) || notReady ||
          isDeepLinkAd || blocked) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Fails only when the item has no limits object.
   */
  public static class NonNullRule implements RuleChecker.Rule {
    public NonNullRule() {
    }

    @Override
    public boolean passes(AdItem adItem) {
      return adItem.getLimits() != null;
    }
  }

  /**
   * Its switch defaults to 1, so it runs unless turned off. A non-empty source passes unless it
   * equals one fixed value; an empty source passes only when ExposureCache holds an entry for the
   * limits.
   */
  public static class SourceRule implements RuleChecker.Rule {
    public SourceRule() {
    }

    @Override
    public boolean passes(AdItem adItem) {
      if (ContextHolder.getInstance().getAdUrlResolver()
          .getIntForPos(HexDecryptUtils.decrypt(new byte[] {}, 226), adItem.getPosId(), 1) != 0) {
        AdLimits adLimits = adItem.getLimits();
        String source = adLimits.getSource();
        if (!TextUtils.isEmpty(source)) {
          return !Base64DecryptUtils.decrypt(new byte[] {}, 88).equals(source);
        }
        // Event 0 is reported for each empty-source check and event 1 only on a cache miss, so a
        // hit yields one report and a miss two.
        ExposureReporter.report(0, adItem.getAdType(), adLimits);
        boolean cached = ExposureCache.getInstance().get(adLimits) != null;
        if (!cached) {
          ExposureReporter.report(1, adItem.getAdType(), adLimits);
        }
        return cached;
      }
      return true;
    }
  }

  /**
   * Compares the SDK version code with the bounds in the limits when the position switch (default
   * 0) is on. Example: min 100, max 0 and current 150 passes; with max 120 it fails.
   */
  public static class TimeRangeRule implements RuleChecker.Rule {
    public TimeRangeRule() {
    }

    @Override
    public boolean passes(AdItem adItem) {
      if (ContextHolder.getInstance().getAdUrlResolver()
          .getIntForPos(Base64DecryptUtils.decrypt(new byte[] {}, 155), adItem.getPosId(), 0) != 0) {
        AdLimits adLimits = adItem.getLimits();
        int max = adLimits.getMaxVersion();
        int min = adLimits.getMinVersion();
        int current = ContextHolder.getInstance().getSdkInfo().getVersionCode();
        // A non-positive maximum means no upper bound
        return current >= min && (max <= 0 || current <= max);
      }
      return true;
    }
  }
}

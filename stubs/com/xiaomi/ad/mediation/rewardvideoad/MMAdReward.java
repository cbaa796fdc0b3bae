/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a granted reward. */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}

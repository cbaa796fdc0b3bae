/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded feed ad (a blank view). */
package com.xiaomi.ad.mediation.feedad;

import com.xiaomi.ad.mediation.internal.BlankAd;

public class MMFeedAd extends BlankAd {
    public interface FeedAdInteractionListener extends InteractionListener {
    }
}

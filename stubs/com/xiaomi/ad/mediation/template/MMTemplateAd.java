/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): a loaded template ad (a blank view). */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.internal.BlankAd;

public class MMTemplateAd extends BlankAd {
    public interface TemplateAdInteractionListener extends InteractionListener {
    }
}

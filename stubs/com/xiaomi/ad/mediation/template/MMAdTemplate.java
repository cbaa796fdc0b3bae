/* Stand-in for the mediation ad SDK (see com.xiaomi.ad.mediation.MMAdConfig): template ad loader. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {
    public final String tagId;

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * Ignores the config and answers at once with one blank ad, where the real SDK fetches ads
     * over the network.
     */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdError error = MiMoNewSdk.checkLoad();
        if (error != null) {
            listener.onTemplateAdLoadError(error);
            return;
        }
        List<MMTemplateAd> ads = new ArrayList<>();
        ads.add(new MMTemplateAd());
        listener.onTemplateAdLoaded(ads);
    }
}

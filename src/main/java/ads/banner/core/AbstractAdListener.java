package ads.banner.core;

import ad.manager.core.AdContainer;
import ad.manager.core.AdData;

/**
 * 广告监听器
 */
public abstract class AbstractAdListener extends StubBase {


    /**
     * 广告加载完成
     */
    public abstract void onAdLoaded(AdData adData);


    /**
     * 广告展示
     */
    public abstract void onAdShown(AdData adData);

    /**
     * Called with the ad data and the container it was drawn into, while the other callbacks here
     * receive only the ad data.
     */
    public abstract void onAdRendered(AdData resultData, AdContainer container);
}

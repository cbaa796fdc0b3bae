package ads.banner.core;

import ad.manager.core.AdData;

/**
 * ad事件监听器
 */
public abstract class AbstractAdEventListener extends StubBase {


    /**
     * Ads加载完成
     */
    public abstract void onAdLoaded(AdData adData);

    /**
     * 广告被点击
     */
    public abstract void onAdClicked(AdData adData);


    /**
     * Ads显示
     */
    public abstract void onAdShown(AdData adData);


    /**
     * Ads关闭
     */
    public abstract void onAdClosed(AdData adData);


    /**
     * Ads加载失败
     */
    public abstract void onAdFailed(AdData adData);

}

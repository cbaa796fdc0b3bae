package ads.banner.core;

import ad.manager.core.AdData;

/**
 * ad广告监听器
 */
public abstract class AbstractViewListener extends StubBase {

    /**
     * 广告加载完成
     */
    public abstract void onAdLoaded(AdData resultData);


    /**
     * 广告被点击
     */
    public abstract void onAdClicked(AdData resultData);


    /**
     * 广告展示
     */
    public abstract void onAdShown(AdData resultData);


    /**
     * 广告关闭
     */
    public abstract void onAdClosed(AdData resultData);


    /**
     * 广告加载失败
     */
    public abstract void onAdFailed(AdData resultData);

    /**
     * 广告数据过期
     */
    public abstract void onAdExpired(AdData resultData);


}

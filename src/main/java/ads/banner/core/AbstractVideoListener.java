package ads.banner.core;

import ad.manager.core.AdData;

/**
 * 视频广告监听
 */
public abstract class AbstractVideoListener extends StubBase {

    /**
     * 加载完成
     */
    public abstract void onAdLoaded(AdData resultData);

    /**
     * 展示视频广告内容
     */
    public abstract void onVideoShown(AdData resultData);

    /**
     * 广告加载失败
     */
    public abstract void onAdFailed(AdData resultData);
}

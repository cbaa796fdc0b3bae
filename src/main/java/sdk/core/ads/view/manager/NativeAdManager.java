package sdk.core.ads.view.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.BrowserActivity;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;
import app.bootstrap.SdkManager;
import ad.manager.core.AdManager2;
import ad.manager.core.AdData;
import ad.manager.core.AdContainer;
import ads.banner.view.AdViewBase;
import ads.banner.view.BannerAdView;
import ads.banner.view2.NativeAdCardView;
import ads.banner.view2.NativeAdView2;
import ads.banner.view2.InterstitialCardView;
import ads.banner.view2.SplashAdView;
import ads.banner.view2.NativeBannerAdView;
import ads.banner.view2.BannerAdView2;
import sdk.core.ads.view.widget.PairedAdView;
import adsdk.core.ad.view.template.JsonLayoutAdView;
import sdk.core.ads.view.widget.NativeDefaultAdView;
import ad.nativeview.base.AdViewListener;
import ad.nativeview.base.CloseListener;

import java.util.List;

public class NativeAdManager
{
    public String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 247);
    private SparseArray<AdViewBase> nativeDataArray = new SparseArray();
    private SplashAdView nativeSplashView;
    private SparseArray<AdViewListener> nativeViewArray = new SparseArray();

    private AdViewListener getMsgViewByOpentype(Context paramContext, List<AdData> paramList, List<BannerAdView> paramList1)
    {
        for (int i = 0; i < paramList.size(); i++)
        {
            AdData localAdData = (AdData) paramList.get(i);
            if (!localAdData.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                return null;
            }
        }
        return null;
    }

    // Picks the view for the ad's open type and template id.
    private AdViewListener getMsgViewByOpentype(Context paramContext, AdData paramAdData, BannerAdView paramNativeAd)
    {
        String str1 = paramAdData.getOpenType();
        int i = paramAdData.getTemplateId();
        AdViewListener localAdViewListener = null;
        int j = -1;
        switch (str1.hashCode())
        {
            case -1396342996:
                if (str1.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                    j = 2;
                }
                break;
            case -985760068:
                if (str1.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    j = 3;
                }
                break;
            case -895866265:
                if (str1.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    j = 4;
                }
                break;
            case 108417:
                if (str1.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                    j = 1;
                }
                break;
            case 3226745:
                if (str1.equals(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                    j = 0;
                }
                break;
            case 112202875:
                if (str1.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                    j = 5;
                }
                break;
            default:
                break;
        }
        switch (j)
        {
            case 0:
                localAdViewListener = new ads.sdk.nativead.view.banner.BannerAdView(paramContext, paramNativeAd);
                break;
            case 1:
                localAdViewListener = new NativeAdCardView(paramContext, paramNativeAd);
                break;
            case 2:
                if (i == 5) {
                    localAdViewListener = new NativeAdView2(paramContext, paramNativeAd);
                } else if (i > 5 && i < 9) {
                    localAdViewListener = new JsonLayoutAdView(paramContext, paramNativeAd);
                } else {
                    localAdViewListener = new NativeDefaultAdView(paramContext, paramNativeAd);
                }
                break;
            case 3:
                if (i != 27)
                {
                    switch (i)
                    {
                        case 16:
                        case 17:
                        case 18:
                            localAdViewListener = new NativeBannerAdView(paramContext, paramNativeAd);
                            break;
                        default:
                            localAdViewListener = new InterstitialCardView(paramContext, paramNativeAd);
                            break;
                    }
                }
                else
                {
                    String str2 = paramAdData.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 153));
                    List<AdData> list = AdManager2.getInstance().getAdList(str2);
                    if (!TextUtils.isEmpty(str2) && list.size() == 2) {
                        localAdViewListener = new PairedAdView(paramContext, str2);
                    } else if (list != null && list.size() < 2) {
                        localAdViewListener = new InterstitialCardView(paramContext, paramNativeAd);
                    }
                }
                break;
            case 4:
                localAdViewListener = new SplashAdView(paramContext, paramNativeAd);
                break;
            case 5:
                Intent intent = new Intent(paramContext, BrowserActivity.class);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 166), paramAdData.getId());
                paramContext.startActivity(intent);
                break;
            default:
                break;
        }
        return localAdViewListener;
    }

    private void show(final AdData paramAdData, AdContainer paramAdCallback, AdViewListener paramAdViewListener)
    {
        paramAdViewListener.setOnCloseListener(new CloseListener()
        {
            @Override
            public void onClose()
            {
                if (paramAdData.getId() != -1)
                {
                    removeBaseNativeView(paramAdData.getId());
                    removeNativeData(paramAdData.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(paramAdData.getId(), paramAdViewListener);
        if (paramAdCallback != null) {
            paramAdViewListener.bindAd(paramAdCallback);
        } else {
            paramAdViewListener.bindAd(AdManager2.getInstance().createAdListener(paramAdData));
        }
    }

    public boolean closeEmbeddedAd(AdData paramAdData)
    {
        AdData localAdData = AdManager2.getInstance().getAdInfoById(paramAdData.getId());
        if (localAdData != null)
        {
            localAdData.attachChild(paramAdData);
            AdViewListener localAdViewListener = this.nativeViewArray.get(paramAdData.getId());
            if (localAdViewListener != null) {
                localAdViewListener.close();
            }
        }
        return false;
    }

    public void closeNativeAD(String paramString)
    {
        int i = 0;
        while (true)
        {
            try
            {
                if (i >= this.nativeDataArray.size()) {
                    return;
                }
                AdData localAdData = this.nativeDataArray.valueAt(i).getAdData();
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 55),
                        Base64DecryptUtils.decrypt(new byte[]{}, 211) + localAdData.getPlacementId());
                if (TextUtils.equals(localAdData.getPlacementId(), paramString)
                        && this.nativeViewArray.get(localAdData.getId()) != null)
                {
                    String str2 = HexDecryptUtils.decrypt(new byte[]{}, 147);
                    String str3 = HexDecryptUtils.decrypt(new byte[]{}, 68) + localAdData.getId();
                    LogUtils.logDebug(str2, str3);
                    closeNativeAdById(localAdData.getId());
                    return;
                }
            }
            catch (Exception localException)
            {
                String str4 = Base64DecryptUtils.decrypt(new byte[]{}, 24);
                String str5 = HexDecryptUtils.decrypt(new byte[]{}, 1);
                LogUtils.logDebugWithThrowable(str4, str5, localException);
                return;
            }
            i++;
        }
    }

    public void closeNativeAdById(int paramInt)
    {
        AdViewListener localAdViewListener = getBaseNativeViewById(paramInt);
        if (localAdViewListener != null) {
            localAdViewListener.close();
        }
    }

    public boolean dispatchNativeAd(final AdData paramAdData, final AdContainer paramAdCallback)
    {
        String str1 = HexDecryptUtils.decrypt(new byte[]{}, 219) + paramAdData.getId();
        LogUtils.logVerbose(this.TAG, str1);
        String str2 = paramAdData.getActionType();
        AdViewBase adViewBase = AdManager2.getInstance().getAdWrapper(paramAdData);
        Application localApplication = SdkManager.getSharedInstance().getApplication();
        BannerAdView nativeAd = (BannerAdView) adViewBase;
        int paramAdverId = paramAdData.getAdId();
        if (adViewBase == null)
        {
            LogUtils.logVerbose(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 113));
            return false;
        }
        int j = -1;
        switch (str2.hashCode())
        {
            case 115328330:
                if (str2.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                    j = 0;
                }
                break;
            case -1643404568:
                if (str2.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                    j = 1;
                }
                break;
            case 108417:
                if (str2.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                    j = 2;
                }
                break;
            default:
                break;
        }
        AdViewListener localAdViewListener;
        if (j == 0)
        {
            if (!paramAdData.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 79)))
            {
                paramAdData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 247),
                        paramAdData.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 135)));
                localAdViewListener = new BannerAdView2(localApplication, nativeAd);
                paramAdData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 66),
                        Base64DecryptUtils.decrypt(new byte[]{}, 251));
            }
            else
            {
                localAdViewListener = getMsgViewByOpentype(localApplication, paramAdData, nativeAd);
            }
        }
        else if (j == 1)
        {
            localAdViewListener = new SplashAdView(localApplication, nativeAd);
        }
        else if (j == 2)
        {
            localAdViewListener = getMsgViewByOpentype(localApplication, paramAdData, nativeAd);
            if (localAdViewListener == null
                    && HexDecryptUtils.decrypt(new byte[]{}, 129).equals(paramAdData.getOpenType())) {
                return true;
            }
        }
        else
        {
            paramAdData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                    Base64DecryptUtils.decrypt(new byte[]{}, 14) + paramAdverId);
            LogUtils.logVerbose(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 21) + paramAdverId);
            removeNativeData(paramAdData.getId());
            return false;
        }
        if (localAdViewListener == null)
        {
            paramAdData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 43),
                    Base64DecryptUtils.decrypt(new byte[]{}, 210));
            LogUtils.logVerbose(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 170));
            removeNativeData(paramAdData.getId());
            return false;
        }
        final AdViewListener finalLocalAdViewListener = localAdViewListener;
        ThreadUtils.runOnMainThreadDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                NativeAdManager.this.show(paramAdData, paramAdCallback, finalLocalAdViewListener);
            }
        }, 200L);
        return true;
    }

    public void eventCallBack(int adId, int event, Object param)
    {
        AdViewListener nativeAdViewListener = nativeViewArray.get(adId);
        if (event == 1 && nativeAdViewListener != null) {
            nativeAdViewListener.onClick();
        }
    }

    public AdViewListener getBaseNativeViewById(int paramInt)
    {
        if (paramInt >= 0) {
            return this.nativeViewArray.get(paramInt);
        }
        return null;
    }

    public Object getNativeDataById(int paramInt)
    {
        if (paramInt >= 0) {
            return this.nativeDataArray.get(paramInt);
        }
        return null;
    }

    public boolean openEmbeddedAd(AdViewBase msg, AdContainer paramAdCallback)
    {
        try
        {
            show(msg.getAdData(), paramAdCallback,
                    new NativeDefaultAdView(SdkManager.getSharedInstance().getApplication(), (BannerAdView) msg));
            return true;
        }
        catch (Throwable localThrowable)
        {
            localThrowable.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int paramInt, AdViewListener paramAdViewListener)
    {
        if (paramInt >= 0) {
            this.nativeViewArray.put(paramInt, paramAdViewListener);
        }
    }

    public void putNativeData(int id, Object paramObject)
    {
        if ((id < 0) || (this.nativeDataArray.get(id) != null)) {
            return;
        }
        nativeDataArray.put(id, (AdViewBase) paramObject);
    }

    public void removeBaseNativeView(int paramInt)
    {
        if (paramInt >= 0){
            this.nativeViewArray.remove(paramInt);
        }
    }

    public void removeNativeData(int id)
    {
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 138));
        if (this.nativeDataArray.get(id) != null)
        {
            LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 73) + id
                    + HexDecryptUtils.decrypt(new byte[]{}, 238) + this.nativeDataArray.size());
            this.nativeDataArray.remove(id);
            LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 68) + this.nativeDataArray.size());
            return;
        }
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 101) + id);
    }

    public void showNatSplash(AdViewBase adViewBase)
    {
        SplashAdView nativeSplashView = this.nativeSplashView;
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdData localAdData = adViewBase.getAdData();
        this.nativeSplashView = new SplashAdView(SdkManager.getSharedInstance().getApplication(), (BannerAdView) adViewBase);
        show(localAdData, AdManager2.getInstance().createAdListener(localAdData), this.nativeSplashView);
    }
}

/*
 * Turns ad data into concrete ad views, shows them and keeps track of them so they can be closed
 * later. dispatchNativeAd gets the ad's wrapper from AdManager2 and picks a view from the action
 * type, or from the open type and template id through getMsgViewByOpentype. It then posts show to
 * the main thread after 200 ms. show stores the view in nativeViewArray under the ad's id and sets
 * a close listener that removes both the view and the wrapper entry, so closeNativeAD,
 * closeNativeAdById and eventCallBack reach only views that were shown and not yet closed. The
 * splash view is held apart in nativeSplashView, and negative ids are never stored in either
 * array.
 */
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
    /**
     * Public and not final, so callers can read or replace the tag used by the verbose and info
     * logs in this class.
     */
    public String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 247);
    /**
     * Ad wrappers keyed by ad id. They are added only through putNativeData, which keeps the first
     * wrapper for an id, and closeNativeAD scans them to find the ads of a placement.
     */
    private SparseArray<AdViewBase> nativeDataArray = new SparseArray();
    /**
     * The single splash view shown through showNatSplash. A new splash closes the previous one
     * first, and the close listener clears this field for ads whose id is -1.
     */
    private SplashAdView nativeSplashView;
    /**
     * Views on screen, keyed by ad id. show adds entries and the close listener removes them, so a
     * miss means the ad was never shown or has been closed.
     */
    private SparseArray<AdViewListener> nativeViewArray = new SparseArray();

    private AdViewListener getMsgViewByOpentype(Context context, List<AdData> adList, List<BannerAdView> nativeAds)
    {
        for (int i = 0; i < adList.size(); i++)
        {
            AdData adData = adList.get(i);
            if (!adData.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                return null;
            }
        }
        return null;
    }

    // Picks the view for the ad's open type and template id.
    private AdViewListener getMsgViewByOpentype(Context context, AdData adData, BannerAdView nativeAd)
    {
        String openType = adData.getOpenType();
        int templateId = adData.getTemplateId();
        AdViewListener adView = null;
        int type = -1;
        // The open type is switched on by hashCode and then confirmed with equals, so a hash
        // collision cannot choose a branch. An unmatched open type leaves type at -1, and no view
        // is made.
        switch (openType.hashCode())
        {
            case -1396342996:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                    type = 2;
                }
                break;
            case -985760068:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                    type = 3;
                }
                break;
            case -895866265:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                    type = 4;
                }
                break;
            case 108417:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 111))) {
                    type = 1;
                }
                break;
            case 3226745:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                    type = 0;
                }
                break;
            case 112202875:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                    type = 5;
                }
                break;
            default:
                break;
        }
        switch (type)
        {
            case 0:
                adView = new ads.sdk.nativead.view.banner.BannerAdView(context, nativeAd);
                break;
            case 1:
                adView = new NativeAdCardView(context, nativeAd);
                break;
            case 2:
                // Template 5 gets NativeAdView2, templates 6 to 8 get the JSON layout view, and
                // any other id falls back to the default view; for example, template 9 gets
                // NativeDefaultAdView.
                if (templateId == 5) {
                    adView = new NativeAdView2(context, nativeAd);
                } else if (templateId > 5 && templateId < 9) {
                    adView = new JsonLayoutAdView(context, nativeAd);
                } else {
                    adView = new NativeDefaultAdView(context, nativeAd);
                }
                break;
            case 3:
                // Template 27 can pair two ads: it reads a placement id from the ad's extras and
                // asks AdManager2 for that placement's ads.
                if (templateId != 27)
                {
                    // Templates 16, 17 and 18 use the native banner view, and every other id
                    // except 27 uses the interstitial card.
                    switch (templateId)
                    {
                        case 16:
                        case 17:
                        case 18:
                            adView = new NativeBannerAdView(context, nativeAd);
                            break;
                        default:
                            adView = new InterstitialCardView(context, nativeAd);
                            break;
                    }
                }
                else
                {
                    String placementId = adData.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 153));
                    List<AdData> list = AdManager2.getInstance().getAdList(placementId);
                    // Exactly two ads with a non-empty placement id give a PairedAdView built from
                    // the placement id, and fewer than two fall back to the interstitial card.
                    // Three or more, or two with an empty placement id, leave adView null.
                    if (!TextUtils.isEmpty(placementId) && list.size() == 2) {
                        adView = new PairedAdView(context, placementId);
                    } else if (list != null && list.size() < 2) {
                        adView = new InterstitialCardView(context, nativeAd);
                    }
                }
                break;
            case 4:
                adView = new SplashAdView(context, nativeAd);
                break;
            case 5:
                // Here no view is built and the method returns null. Instead BrowserActivity is
                // started with the ad's id, and FLAG_ACTIVITY_NEW_TASK is needed because
                // dispatchNativeAd passes the Application rather than an Activity as the context.
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 166), adData.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
        return adView;
    }

    private void show(final AdData adData, AdContainer container, AdViewListener adView)
    {
        // On close, an ad with a real id loses both its view entry and its wrapper entry. Id -1
        // marks the splash path, where only nativeSplashView is reset; other negative ids were
        // never stored, so removing them does nothing.
        adView.setOnCloseListener(new CloseListener()
        {
            @Override
            public void onClose()
            {
                if (adData.getId() != -1)
                {
                    removeBaseNativeView(adData.getId());
                    removeNativeData(adData.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adData.getId(), adView);
        // A container given by the caller is bound directly. Without one, AdManager2 builds a
        // listener from the ad data.
        if (container != null) {
            adView.bindAd(container);
        } else {
            adView.bindAd(AdManager2.getInstance().createAdListener(adData));
        }
    }

    /**
     * Acts only when AdManager2 already knows an ad with this id. It attaches the passed ad as a
     * child of the stored one and closes the view shown for that id, if any, and it returns false
     * on every path.
     */
    public boolean closeEmbeddedAd(AdData adData)
    {
        AdData storedAd = AdManager2.getInstance().getAdInfoById(adData.getId());
        if (storedAd != null)
        {
            storedAd.attachChild(adData);
            AdViewListener adView = this.nativeViewArray.get(adData.getId());
            if (adView != null) {
                adView.close();
            }
        }
        return false;
    }

    /**
     * Walks nativeDataArray by index and closes only the first ad whose placement matches and
     * whose view is shown, then stops, so later ads of the same placement stay open.
     * TextUtils.equals treats two null placement ids as equal, an empty array returns at once, and
     * any exception ends the scan after being logged.
     */
    public void closeNativeAD(String placementId)
    {
        int i = 0;
        while (true)
        {
            try
            {
                if (i >= this.nativeDataArray.size()) {
                    return;
                }
                AdData adData = this.nativeDataArray.valueAt(i).getAdData();
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 55),
                        Base64DecryptUtils.decrypt(new byte[]{}, 211) + adData.getPlacementId());
                if (TextUtils.equals(adData.getPlacementId(), placementId)
                        && this.nativeViewArray.get(adData.getId()) != null)
                {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 147),
                            HexDecryptUtils.decrypt(new byte[]{}, 68) + adData.getId());
                    closeNativeAdById(adData.getId());
                    return;
                }
            }
            catch (Exception e)
            {
                LogUtils.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 24),
                        HexDecryptUtils.decrypt(new byte[]{}, 1), e);
                return;
            }
            i++;
        }
    }

    public void closeNativeAdById(int id)
    {
        AdViewListener adView = getBaseNativeViewById(id);
        if (adView != null) {
            adView.close();
        }
    }

    /**
     * Returns true when a view was built and its showing was scheduled, or when one open type
     * needs no view. Returns false when there is no wrapper, or, after reporting and removing the
     * stored wrapper, when the action type is unknown or no view could be built.
     */
    public boolean dispatchNativeAd(final AdData adData, final AdContainer container)
    {
        LogUtils.logVerbose(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 219) + adData.getId());
        String actionType = adData.getActionType();
        AdViewBase adViewBase = AdManager2.getInstance().getAdWrapper(adData);
        Application application = SdkManager.getSharedInstance().getApplication();
        // The cast comes before the null check; a null wrapper casts without error, and the check
        // below then returns false without touching nativeDataArray.
        BannerAdView nativeAd = (BannerAdView) adViewBase;
        int adId = adData.getAdId();
        if (adViewBase == null)
        {
            LogUtils.logVerbose(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 113));
            return false;
        }
        int type = -1;
        // Uses the same hash-then-equals mapping as getMsgViewByOpentype, here for the action
        // type; an unmatched action goes to the error branch.
        switch (actionType.hashCode())
        {
            case 115328330:
                if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                    type = 0;
                }
                break;
            case -1643404568:
                if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                    type = 1;
                }
                break;
            case 108417:
                if (actionType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                    type = 2;
                }
                break;
            default:
                break;
        }
        AdViewListener adView;
        if (type == 0)
        {
            // For this action, an open type other than one fixed value gets BannerAdView2. One
            // extra is copied to another key before the view is made, and a further extra is set
            // afterwards. The matching open type goes through getMsgViewByOpentype.
            if (!adData.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 79)))
            {
                adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 247),
                        adData.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 135)));
                adView = new BannerAdView2(application, nativeAd);
                adData.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 66),
                        Base64DecryptUtils.decrypt(new byte[]{}, 251));
            }
            else
            {
                adView = getMsgViewByOpentype(application, adData, nativeAd);
            }
        }
        else if (type == 1)
        {
            adView = new SplashAdView(application, nativeAd);
        }
        else if (type == 2)
        {
            adView = getMsgViewByOpentype(application, adData, nativeAd);
            // A null view with one particular open type counts as handled and returns true without
            // scheduling show; any other null view reaches the failure branch below.
            if (adView == null
                    && HexDecryptUtils.decrypt(new byte[]{}, 129).equals(adData.getOpenType())) {
                return true;
            }
        }
        else
        {
            adData.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 174),
                    Base64DecryptUtils.decrypt(new byte[]{}, 14) + adId);
            LogUtils.logVerbose(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 21) + adId);
            removeNativeData(adData.getId());
            return false;
        }
        // Reached with no view, for example for an unknown open type or a template-27 placement
        // without a usable ad count. The ad reports an error and its wrapper is dropped, so
        // closeNativeAD will not find it later.
        if (adView == null)
        {
            adData.reportError(HexDecryptUtils.decrypt(new byte[]{}, 43),
                    Base64DecryptUtils.decrypt(new byte[]{}, 210));
            LogUtils.logVerbose(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 170));
            removeNativeData(adData.getId());
            return false;
        }
        final AdViewListener finalAdView = adView;
        // show runs on the main thread 200 ms later. dispatchNativeAd returns true before the view
        // is stored in nativeViewArray, so lookups in that window find nothing.
        ThreadUtils.runOnMainThreadDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                NativeAdManager.this.show(adData, container, finalAdView);
            }
        }, 200L);
        return true;
    }

    /**
     * Only event code 1 is forwarded, as a click on the view shown for this ad id. Other codes and
     * ids without a view are ignored, and param is never read.
     */
    public void eventCallBack(int adId, int event, Object param)
    {
        AdViewListener nativeAdViewListener = nativeViewArray.get(adId);
        if (event == 1 && nativeAdViewListener != null) {
            nativeAdViewListener.onClick();
        }
    }

    public AdViewListener getBaseNativeViewById(int id)
    {
        // Negative ids return null without a lookup, matching putBaseNativeView, which never
        // stores them.
        if (id >= 0) {
            return this.nativeViewArray.get(id);
        }
        return null;
    }

    public Object getNativeDataById(int id)
    {
        if (id >= 0) {
            return this.nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * Shows the wrapper's ad in the default native view straight away, without checking the action
     * or open type and without the delay that dispatchNativeAd uses. Any Throwable, such as a
     * wrapper that is not a BannerAdView, is printed and turned into false.
     */
    public boolean openEmbeddedAd(AdViewBase adViewBase, AdContainer container)
    {
        try
        {
            show(adViewBase.getAdData(), container,
                    new NativeDefaultAdView(SdkManager.getSharedInstance().getApplication(), (BannerAdView) adViewBase));
            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int id, AdViewListener adView)
    {
        if (id >= 0) {
            this.nativeViewArray.put(id, adView);
        }
    }

    public void putNativeData(int id, Object data)
    {
        // Keeps the first wrapper stored for an id: a duplicate put is ignored, as is a negative
        // id. data must be an AdViewBase or the cast below throws.
        if ((id < 0) || (this.nativeDataArray.get(id) != null)) {
            return;
        }
        nativeDataArray.put(id, (AdViewBase) data);
    }

    public void removeBaseNativeView(int id)
    {
        if (id >= 0){
            this.nativeViewArray.remove(id);
        }
    }

    public void removeNativeData(int id)
    {
        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 138));
        // When the id is present, the array size is logged before and after the removal; a missing
        // id is only logged, and nothing changes.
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
        // Closes any splash still showing before replacing it, so at most one splash is held. The
        // new splash is always bound with a listener from AdManager2, never a caller's container.
        if (this.nativeSplashView != null) {
            this.nativeSplashView.close();
        }
        AdData adData = adViewBase.getAdData();
        this.nativeSplashView = new SplashAdView(SdkManager.getSharedInstance().getApplication(), (BannerAdView) adViewBase);
        show(adData, AdManager2.getInstance().createAdListener(adData), this.nativeSplashView);
    }
}

package sdk.core.ads.view.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.BrowserActivity;
import com.jh.hdrqjh.mi.GameActivity;
import com.jh.hdrqjh.mi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ad.manager.core.AdData;
import ad.manager.core.AdEventType;
import ad.manager.core.AdManager;
import ad.manager.core.AdManager2;
import ad.manager.core.DownloadProgress;
import ad.nativeview.base.BaseNativeAdView;
import ads.banner.view.BannerAdView;
import adsdk.core.ad.view.template.JsonLayoutAdView;
import ads.banner.view2.NativeAdView2;
import app.toast.DensityUtils;
import com.ui.ripple.RippleView;

/** The native ad views from the game's start: shown through the ad manager's native ad manager, then closed. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void startGame() {
        // LogcatLogger's own format needs a hidden separator: keep its tag below the loggable level
        ShadowLog.setLoggable("", Log.ASSERT);
        AdManager manager = AdManager.getInstance();
        manager.listeners.clear();
        manager.addAdListener(new AdManager.AdStateListener() {
            public void onAdEvent(AdData adData, int eventType) {
            }

            public void onAdStateTransition(AdData adData, AdEventType eventType, DownloadProgress progress) {
                events.add(eventType.name() + adData.getId());
            }

            public void onAdLoadedListener(AdData adData) {
            }

            public void onAdRequest(AdData adData) {
            }
        });
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private BannerAdView nativeAd(int id, String extraKey, String extraValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdData.KEY_ID, String.valueOf(id));
        params.put(AdData.KEY_AD_ID, String.valueOf(id));
        if (extraKey != null) {
            params.put(extraKey, extraValue);
        }
        BannerAdView data = new BannerAdView(activity, new AdData(params));
        data.setTitle("Title " + id);
        data.setIcon(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        return data;
    }

    private ViewGroup adLayer() {
        return AdManager2.getInstance().getAdLayout("");
    }

    private void showAndClose(BaseNativeAdView view, int id) {
        // as NativeAdManager.show does: the view goes on the ad layer of the current activity
        NativeAdManager manager = ad.manager.core.NativeAdManager.getInstance();
        manager.putBaseNativeView(id, view);
        view.bindAd(AdManager2.getInstance().createAdListener(view.adData));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view.getClass().getSimpleName(), adLayer(), view.getParent());
        assertTrue(events.contains("SHOWN" + id));
        manager.closeNativeAdById(id);
        assertNull(view.getParent());
        assertTrue(events.contains("DISMISSED" + id));
    }

    @Test
    public void gameShowsEmbeddedNativeAdAndClosesIt() {
        BannerAdView data = nativeAd(7, null, null);
        AdManager.getInstance().showAdWithCallback(data, "pos");
        ad.manager.core.NativeAdManager manager = ad.manager.core.NativeAdManager.getInstance();
        View view = (View) manager.getBaseNativeViewById(7);
        assertNotNull(view);
        assertSame(adLayer(), view.getParent());
        assertNotNull(view.findViewById(R.id.jui));
        assertTrue(events.contains("SHOWN7"));
        // the ad manager closes an embedded ad by its placement id
        manager.closeNativeAdById(7);
        assertNull(view.getParent());
        assertNull(manager.getBaseNativeViewById(7));
        assertTrue(events.contains("DISMISSED7"));
    }

    @Test
    public void bannerStripBottomStripAndJsonLayoutViewShowAndClose() {
        // the views NativeAdManager picks by open type and template id (those names are hidden, so its own
        // dispatch picks none): the banner strip (NativeAdView3), the 100dp bottom strip, the JSON-layout view
        showAndClose(new ads.sdk.nativead.view.banner.BannerAdView(activity, nativeAd(11, AdData.KEY_STYLE, "1")), 11);
        showAndClose(new NativeAdView2(activity, nativeAd(13, null, null)), 13);
        JsonLayoutAdView jsonLayout = new JsonLayoutAdView(activity, nativeAd(15, null, null));
        // its background is drawn under the ad's media, not over it
        View background = jsonLayout.findViewById(R.id.ad_background);
        ViewGroup layers = (ViewGroup) background.getParent();
        assertTrue(layers.indexOfChild(background) < layers.indexOfChild(jsonLayout.findViewById(R.id.ad_media_container)));
        showAndClose(jsonLayout, 15);
    }

    @Test
    public void closeButtonDelayIsThePriorityElseOneSecond() {
        NativeAdView2 view = new NativeAdView2(activity, nativeAd(21, null, null));
        assertEquals(1000, view.getPriority(view.adData));
        // the priority's key is hidden (""): the ad's value under it is the delay
        view.adData.putExtra("", "300");
        assertEquals(300, view.getPriority(view.adData));
        view.adData.putExtra("", "0");
        assertEquals(0, view.getPriority(view.adData));
    }

    @Test
    public void webAdLoadsItsUrlAndReleasesTheWebViewOnClose() {
        AdData adData = AdManager2.getInstance().parseAdInfos("{\"id\":31,\"url\":\"https://ads.example/31\"}").get(0);
        // as NativeAdManager's web open type does; the extra's key is hidden ("")
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(activity, BrowserActivity.class).putExtra("", adData.getId())).setup();
        assertEquals("https://ads.example/31", shadowOf(browser.get().webView).getLastLoadedUrl());
        browser.destroy();
        assertTrue(shadowOf(browser.get().webView).wasDestroyCalled());
    }

    // The splash and card ads' ripple button: a 9dp label on any screen, and ripples that start again when the
    // view is attached a second time
    @Test
    @Config(qualifiers = "xhdpi")
    public void rippleButtonKeepsItsNineDpLabelAndRestartsItsRipplesWhenReattached() {
        RippleView ripple = new RippleView(activity);
        assertEquals(DensityUtils.dpToPx(activity, 9), ripple.getButtonView().getTextSize(), 0.5f);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(ripple, new FrameLayout.LayoutParams(240, 96));
        shadowOf(Looper.getMainLooper()).idle();
        content.removeView(ripple);
        content.addView(ripple, new FrameLayout.LayoutParams(240, 96));
        shadowOf(Looper.getMainLooper()).idle();
        List<android.animation.AnimatorSet> animators = ReflectionHelpers.getField(ripple, "animators");
        assertEquals(5, animators.size());
    }
}

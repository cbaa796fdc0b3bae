/*
 * Shows the H5 template ad in a full-size container added to a running GameActivity. loaded()
 * parses an ad with inline HTML, landing and privacy URLs, and hands it to
 * TemplateAdLoader.onAdInfoLoaded, after which show places an HtmlAdView in the container. The
 * first test then calls the page's JavaScript bridge object directly for click, privacy and close,
 * and checks the listener events, the WebViewActivity intent and the removal of the view. The
 * second test calls show with no ad loaded.
 */
package ads.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.jh.hdrqjh.mi.GameActivity;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.ad.webview.HtmlAdView;

/** The H5 template ad from the game's start: its HTML in a WebView, the page's JS bridge calls, close. */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    private final TemplateAd.TemplateAdInteractionListener listener = new TemplateAd.TemplateAdInteractionListener() {
        public void onAdShow() {
            events.add("show");
        }

        public void onAdClick() {
            events.add("click");
        }

        public void onAdDismissed() {
            events.add("dismissed");
        }

        public void onAdRenderFailed(int errorCode, String errorMsg) {
            events.add("failed" + errorCode);
        }
    };

    @Before
    public void startGame() {
        ShadowLog.setLoggable("", Log.ASSERT);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        container = new FrameLayout(activity);
        activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
    }

    private TemplateAdLoader loaded() {
        BaseAdInfo adInfo = GsonHolder.b().fromJson("{\"id\":5,\"h5Template\":\"<html><body>ad</body></html>\","
                + "\"landingPageUrl\":\"http://127.0.0.1/ad\",\"appPrivacy\":\"http://127.0.0.1/privacy\"}", BaseAdInfo.class);
        TemplateAdLoader loader = new TemplateAdLoader();
        loader.onAdInfoLoaded(adInfo);
        return loader;
    }

    @Test
    public void templateAdShowsItsHtmlAndTheJsBridgeClicksOpensPrivacyAndCloses() {
        TemplateAdLoader loader = loaded();
        loader.show(container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs show's work, the ad view is the container's first child and
        // onAdShow has already fired.
        HtmlAdView view = (HtmlAdView) container.getChildAt(0);
        assertNotNull(view);
        assertEquals("show", events.get(0));
        // the page's bridge, under the bridge's (hidden) name
        TemplateJsBridge bridge = (TemplateJsBridge) shadowOf(view.webView).getJavascriptInterface("");
        assertNotNull(bridge);
        bridge.onClick("button");
        assertTrue(events.contains("click"));
        bridge.clickAppPrivacy();
        // clickAppPrivacy must start WebViewActivity with at least one extra; the keys themselves
        // are not checked.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().keySet().size() > 0);
        bridge.onClose();
        // After close and an idle, the container must be empty, the controller's adView reference
        // null, and dismissed reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertNull(loader.controller.adView);
        assertTrue(events.contains("dismissed"));
    }

    @Test
    public void showBeforeAnAdIsLoadedReportsARenderFailure() {
        // no ad yet: show must not throw; the listener hears of the failed render
        new TemplateAdLoader().show(container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The failure event is "failed" plus an error code, so only the prefix is checked.
        assertTrue(events.get(0).startsWith("failed"));
        assertEquals(0, container.getChildCount());
    }
}

/*
 * Chooses between two initialization sequences and forwards events to EventDispatcher.
 * toggleTracking runs startTracking when isTrackingEnabled is true and stopTracking otherwise.
 * Both paths first initialize EventDispatcher, then differ in which gate and which ReportSender
 * method they call. The toggle and both sequences catch Throwable and print it, so their failures
 * do not reach the caller.
 */
package sdk.lifecycle.session;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import sdk.core.base.common.module.ModuleRegistry;
import sdk.core.session.tracking.event.EventDispatcher;
import app.report.sender.InitController;
import app.report.sender.InitGate;
import app.report.sender.ReportSender;

import java.util.HashMap;

public class TrackingController {
    public static TrackingController instance = null;

    public static TrackingController getInstance() {
        if (instance == null) {
            instance = new TrackingController();
        }
        return instance;
    }

    /**
     * The steps run in a fixed order, so if one throws, the steps after it are skipped.
     */
    public void startTracking() {
        try {
            EventDispatcher.getInstance().init();
            InitGate.getInstance().onReady();
            ReportSender.getInstance().initAndReport();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This path also initializes EventDispatcher, but it then calls InitController.start and
     * ReportSender.initWithCallback.
     */
    public void stopTracking() {
        try {
            EventDispatcher.getInstance().init();
            InitController.getInstance().start();
            ReportSender.getInstance().initWithCallback();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Not wrapped in a try block, so exceptions from dispatchEvent reach the caller.
     */
    public void trackEvent(String eventCode, HashMap<String, String> params) {
        EventDispatcher.getInstance().dispatchEvent(eventCode, params);
    }

    public final boolean isTrackingEnabled() {
        // True only when the string from az contains a fixed substring and ModuleRegistry.instance
        // has been set.
        return az.PsrHgtwNzQeUHSdKv().contains(HexDecryptUtils.decrypt(new byte[]{}, 0x2b)) && ModuleRegistry.instance != null;
    }

    public void toggleTracking() {
        // The outer catch also covers an exception thrown by isTrackingEnabled itself.
        try {
            if (isTrackingEnabled()) {
                startTracking();
            } else {
                stopTracking();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

/*
 * Lazily created singleton that checks connectivity before passing an AdRequest to its
 * SimpleBannerRenderer delegate. With no network, it reports an ErrorInfo through the request's
 * config listener and stops. A connection other than Wi-Fi or 4G only logs a warning. Exceptions
 * thrown along the way are logged, not rethrown.
 */
package app.ads.request;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.ads.SimpleBannerRenderer;
import app.ads.response.AdRequest;
import app.core.util.AppLogger;
import app.core.util.SdkGlobals;
import app.ad.error.ErrorInfo;
import app.net.util.NetworkUtils;

public class AdRequester implements AdRequestListener {

	public static AdRequester instance;
	public SimpleBannerRenderer delegate = new SimpleBannerRenderer();

	/**
	 * The second null check inside the class lock keeps two racing first calls from building two
	 * instances.
	 */
	public static AdRequestListener getInstance() {
		if (instance == null) {
			synchronized (AdRequester.class) {
				if (instance == null) {
					instance = new AdRequester();
				}
			}
		}
		return instance;
	}

	@Override
	public void requestAd(AdRequest slotEntity) {
		AppLogger.printInfo(HexDecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 115));
		try {
			Context ctx = SdkGlobals.getAppContext();
			if (!NetworkUtils.isNetworkAvailable(ctx)) {
				AppLogger.printError(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 166));
				ErrorInfo error = new ErrorInfo();
				error.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 48));
				// The failure goes back through the request's own listener, so config must be
				// non-null here; requestAd then returns without enqueueing.
				slotEntity.config.onAdError(error);
				return;
			}
			boolean canReq =
				NetworkUtils.isNetworkType(ctx,
										   AdNetType.NETWORK_WIFI.value()) || NetworkUtils.isNetworkType(ctx,
																										 AdNetType.NETWORK_4G.value());

			if (!canReq) {
				// Neither Wi-Fi nor 4G: only a warning, the request still goes ahead
				AppLogger.printWarning(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 125));
			}
			AppLogger.printInfo(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 8));
			// Reached on any available network, including ones that failed the Wi-Fi or 4G check
			// above.
			delegate.enqueue(slotEntity);
		} catch (Exception e) {
			AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 2), e);
		}
	}

}

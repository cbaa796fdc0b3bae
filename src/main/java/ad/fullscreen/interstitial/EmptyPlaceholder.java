/*
 * Sends ads to one of seven type-specific managers by the ad's type string, and holds requests
 * back until the SDK initializer reports it is ready. Callers share one instance through
 * getInstance. submitAd and requestAd pass an ad to routeAd, which picks the splash bridge or the
 * feed controller by intent data. processAd loads, dispatchAd shows, handleStateChange releases
 * and destroyAd tears down an ad. Until initialization ends, routed ads wait in pendingRoutes and
 * loads wait in pendingAds; the success callback drains pendingRoutes first, then pendingAds, and
 * empties both.
 */
package ad.fullscreen.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.core.AdData;
import ad.manager.core.AdContainer;
import ads.banner.tracking.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EmptyPlaceholder {

	/**
	 * Set on the first getInstance call and reused after that.
	 */
	public static EmptyPlaceholder instance;

	public FullScreenAdController fullScreenController;
	public RewardVideoAdManager rewardManager;
	public BannerAdManager bannerManager;
	public FeedAdController feedController;
	public SplashAdBridge splashBridge;
	public TemplateAdManager templateManager;
	/**
	 * Holds the InterstitialAdManager; dispatchAd, processAd and handleStateChange never call it,
	 * and destroyAd is its only caller here.
	 */
	public InterstitialAdManager nodeEvents;

	/**
	 * Set once the first init call goes out and never cleared, so later initSdk calls do nothing
	 * while initialization is pending.
	 */
	public boolean initRequested;
	// Ads asked for before the SDK is ready, each with its intent data, routed in order once it is
	public Map<AdData, String> pendingRoutes = new LinkedHashMap<>();
	// Ads queued by id until the SDK has finished initializing
	public Map<String, AdData> pendingAds = new HashMap<>();

	/**
	 * Builds every manager and calls one method on each; the return values are dropped, so each
	 * call matters only for what it does inside that manager.
	 */
	public EmptyPlaceholder() {
		bannerManager = new BannerAdManager();
		bannerManager.computeBannerWidth();
		nodeEvents = new InterstitialAdManager();
		nodeEvents.isAvailable();
		templateManager = new TemplateAdManager();
		templateManager.init();
		feedController = new FeedAdController();
		feedController.computeAdSize();
		splashBridge = new SplashAdBridge();
		splashBridge.isSupported();
		rewardManager = new RewardVideoAdManager();
		rewardManager.isAvailable();
		fullScreenController = new FullScreenAdController();
		fullScreenController.hasPermissions();
	}

	/**
	 * Creates the instance lazily on the first call and returns the same object after that.
	 */
	public static EmptyPlaceholder getInstance() {
		if (instance == null) {
			instance = new EmptyPlaceholder();
		}
		return instance;
	}

	/**
	 * Starts initialization at most once: it skips when the SDK is already initialized or a
	 * request has already been made. The pending queues are emptied only from the success
	 * callback.
	 */
	public void initSdk(String appId) {
		if (!MiMoSdkInitializer.getInstance().isInitialized() && !this.initRequested) {
			this.initRequested = true;
			MiMoSdkInitializer.getInstance().init(appId, new MiMoSdkInitializer.SuccessCallback() {
				@Override
				public void onSuccess() {
					// Logs how many loads are waiting before the queues are drained.
					LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 205),
							Base64DecryptUtils.decrypt(new byte[]{}, 206) + pendingAds.size());

					// Routes run before the queued loads, in the order the routes were first
					// added, because pendingRoutes is a LinkedHashMap.
					for (Map.Entry<AdData, String> route : pendingRoutes.entrySet()) {
						routeAd(route.getKey(), route.getValue());
					}
					pendingRoutes.clear();

					// pendingAds is a HashMap, so queued loads run in no set order.
					if (pendingAds != null && pendingAds.size() > 0) {
						for (AdData pendingAd : pendingAds.values()) {
							processAd(pendingAd);
						}
						pendingAds.clear();
					}
				}
			});
		}
	}

	/**
	 * Wraps the four arguments, plus two fixed key/value pairs, into a new AdData. If the SDK is
	 * not ready, it queues the ad and starts initialization with adUnitId as the app id; otherwise
	 * it routes the ad at once.
	 */
	public void submitAd(String adType, String adUnitId, String position, String intentData) {
		HashMap<String, String> params = new HashMap<>();
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 57), adType);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), adUnitId);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 62), position);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 2), intentData);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 134));
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 146));

		AdData adData = new AdData(params);
		if (!MiMoSdkInitializer.getInstance().isInitialized()) {
			// An entry put again under an equal AdData key keeps its first place in the order but
			// takes the new intent data.
			this.pendingRoutes.put(adData, intentData);
			initSdk(adUnitId);
			return;
		}

		routeAd(adData, intentData);
	}

	/**
	 * Passes the ad to every one of the seven managers, whatever its type, so each manager must
	 * accept ads it never handled.
	 */
	public void destroyAd(AdData adData) {
		bannerManager.destroyBanner(adData);
		nodeEvents.destroyInterstitialAd(adData);
		templateManager.release(adData);
		feedController.removeAd(adData);
		splashBridge.destroy(adData);
		rewardManager.destroyRewardVideo(adData);
		fullScreenController.destroyAd(adData);
	}

	public void onActivityResumed(Activity activity) {
		// no-op
	}

	/**
	 * Shows an ad by type; adType must be non-null because hashCode is called on it. Unknown types
	 * return without a call or a log.
	 */
	public void dispatchAd(AdData adData, AdContainer callback) {
		String adType = adData.getAdType();
		// Resolve the ad type to a handler index
		int typeIndex = -1;
		// Each hash case also checks equals, because two different strings can share a hash code.
		// Only a full match sets typeIndex.
		switch (adType.hashCode()) {
			case -2143881299:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
					typeIndex = 0;
				}
				break;
			case -1733298371:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
					typeIndex = 1;
				}
				break;
			case -1643404568:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 16))) {
					typeIndex = 2;
				}
				break;
			case -1396342996:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 90))) {
					typeIndex = 3;
				}
				break;
			case -985760068:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 8))) {
					typeIndex = 4;
				}
				break;
			case -895866265:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 86))) {
					typeIndex = 5;
				}
				break;
			case 108417:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 161))) {
					typeIndex = 6;
				}
				break;
			case 112202875:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
					typeIndex = 7;
				}
				break;
			case 115328330:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
					typeIndex = 8;
				}
				break;
			case 433879839:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 138))) {
					typeIndex = 9;
				}
				break;
			default:
				break;
		}
		String message;
		String tag;
		// Indices 0, 1, 2 and 6 all go to the feed controller. Cases 4 and 9 build a log line and
		// fall through to the full-screen controller after the switch; the other cases return on
		// their own.
		switch (typeIndex) {
			case 0:
			case 1:
			case 2:
			case 6: {
				feedController.onAdCleared(adData, callback);
				return;
			}
			case 3: {
				bannerManager.loadBannerDelayed(adData, callback);
				return;
			}
			case 4: {
				message = HexDecryptUtils.decrypt(new byte[]{}, 251) + adType + HexDecryptUtils.decrypt(new byte[]{}, 165) + adData.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 125) + adData.getPosition();
				tag = HexDecryptUtils.decrypt(new byte[]{}, 33);
				break;
			}
			case 5: {
				splashBridge.show(adData, callback);
				return;
			}
			// Logs its message at once, before the reward manager shows the video.
			case 7: {
				String rewardMessage = Base64DecryptUtils.decrypt(new byte[]{}, 189) + adType + HexDecryptUtils.decrypt(new byte[]{}, 130) + adData.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 89) + adData.getPosition();
				LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 78), rewardMessage);
				rewardManager.showRewardVideo(adData, callback);
				return;
			}
			case 8: {
				templateManager.loadTemplate(adData, callback);
				return;
			}
			case 9: {
				message = HexDecryptUtils.decrypt(new byte[]{}, 153) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 106) + adData.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 14) + adData.getPosition();
				tag = Base64DecryptUtils.decrypt(new byte[]{}, 208);
				break;
			}
			default:
				return;
		}
		// Reached only from cases 4 and 9, so tag and message are always set here.
		LogUtils.logVerbose(tag, message);
		fullScreenController.showAd(adData, callback);
	}

	/**
	 * Loads an ad by type, with the same type-to-index mapping as dispatchAd but calling each
	 * manager's load or preload method. Before the SDK is ready, it only queues the ad.
	 */
	public void processAd(AdData adData) {
		String adType = adData.getAdType();

		if (!MiMoSdkInitializer.getInstance().isInitialized()) {
			// The key is the ad id turned into a string, so a second ad with the same id replaces
			// the first one still waiting.
			pendingAds.put("" + adData.getAdId(), adData);
			return;
		}

		// Logs the type, the id and the queue size before dispatching.
		LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 253) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 223) + adData.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 251) + pendingAds.size());
		// Resolve the ad type to a handler index
		int typeIndex = -1;
		switch (adType.hashCode()) {
			case -2143881299:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
					typeIndex = 0;
				}
				break;
			case -1733298371:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
					typeIndex = 1;
				}
				break;
			case -1643404568:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
					typeIndex = 2;
				}
				break;
			case -1396342996:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 130))) {
					typeIndex = 3;
				}
				break;
			case -985760068:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
					typeIndex = 4;
				}
				break;
			case -895866265:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
					typeIndex = 5;
				}
				break;
			case 108417:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 173))) {
					typeIndex = 6;
				}
				break;
			case 112202875:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 109))) {
					typeIndex = 7;
				}
				break;
			case 115328330:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
					typeIndex = 8;
				}
				break;
			case 433879839:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
					typeIndex = 9;
				}
				break;
			default:
				break;
		}
		String message;
		String tag;
		// Indices 4 and 9 share the full-screen load after the switch, as in dispatchAd, each with
		// its own log line.
		switch (typeIndex) {
			case 0:
			case 1:
			case 2:
			case 6: {
				feedController.loadIfSupported(adData);
				return;
			}
			case 3: {
				bannerManager.hideBanner(adData);
				return;
			}
			case 4: {
				message = HexDecryptUtils.decrypt(new byte[]{}, 120) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 123) + adData.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 155) + adData.getPosition();
				tag = Base64DecryptUtils.decrypt(new byte[]{}, 231);
				break;
			}
			case 5: {
				splashBridge.finishAd(adData);
				return;
			}
			case 7: {
				String rewardMessage = HexDecryptUtils.decrypt(new byte[]{}, 214) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 16) + adData.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 245) + adData.getPosition();
				LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 229), rewardMessage);
				rewardManager.loadRewardVideo(adData);
				return;
			}
			case 8: {
				templateManager.preloadTemplate(adData);
				return;
			}
			case 9: {
				message = Base64DecryptUtils.decrypt(new byte[]{}, 180) + adType + HexDecryptUtils.decrypt(new byte[]{}, 217) + adData.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 85) + adData.getPosition();
				tag = Base64DecryptUtils.decrypt(new byte[]{}, 230);
				break;
			}
			default:
				return;
		}
		LogUtils.logVerbose(tag, message);
		fullScreenController.loadAd(adData);
	}

	/**
	 * Releases an ad in the manager for its type, after logging the type. Unknown types do
	 * nothing. Unlike the show and load paths, indices 4 and 9 share one case here and log nothing
	 * more.
	 */
	public void handleStateChange(AdData adData) {
		String adType = adData.getAdType();
		LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 143), Base64DecryptUtils.decrypt(new byte[]{}, 113) + adType);
		// Resolve the ad type to a handler index
		int typeIndex = -1;
		switch (adType.hashCode()) {
			case -2143881299:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
					typeIndex = 0;
				}
				break;
			case -1733298371:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
					typeIndex = 1;
				}
				break;
			case -1643404568:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
					typeIndex = 2;
				}
				break;
			case -1396342996:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 250))) {
					typeIndex = 3;
				}
				break;
			case -985760068:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
					typeIndex = 4;
				}
				break;
			case -895866265:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
					typeIndex = 5;
				}
				break;
			case 108417:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
					typeIndex = 6;
				}
				break;
			case 112202875:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 78))) {
					typeIndex = 7;
				}
				break;
			case 115328330:
				if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 201))) {
					typeIndex = 8;
				}
				break;
			case 433879839:
				if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
					typeIndex = 9;
				}
				break;
			default:
				break;
		}
		switch (typeIndex) {
			case 0:
			case 1:
			case 2:
			case 6: {
				feedController.onAdShown(adData);
				break;
			}
			case 3: {
				bannerManager.registerItem(adData);
				break;
			}
			case 4:
			case 9: {
				fullScreenController.releaseAd(adData);
				break;
			}
			case 5: {
				splashBridge.release(adData);
				break;
			}
			case 7: {
				rewardManager.removeAd(adData);
				break;
			}
			case 8: {
				templateManager.dismissTemplate(adData);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Works like the queueing half of submitAd, but takes a ready AdData and starts initialization
	 * with that ad's own unit id.
	 */
	public void requestAd(AdData adData, String intentData) {
		if (!MiMoSdkInitializer.getInstance().isInitialized()) {
			this.pendingRoutes.put(adData, intentData);
			initSdk(adData.getAdUnitId());
			return;
		}

		routeAd(adData, intentData);
	}

	/**
	 * Picks the handler only by intent data and ignores the ad type. An exact match with the fixed
	 * string loads through the splash bridge; any other value, null included unless the fixed
	 * string is also null, reloads through the feed controller.
	 */
	public final void routeAd(AdData adData, String intentData) {
		if (TextUtils.equals(intentData, HexDecryptUtils.decrypt(new byte[]{}, 231))) {
			splashBridge.load(adData);
		} else {
			feedController.reloadAd(adData);
		}
	}

	/**
	 * Starts initialization with the first argument as the app id and always returns true. An
	 * empty argument array throws before initSdk is called.
	 */
	public boolean initFromArgs(String... args) {
		String galraTorAppId = args[0];
		initSdk(galraTorAppId);
		return true;
	}
}

/*
 * Defines the default behaviour that each ad network integration builds on: optional lifecycle
 * hooks plus routing of ad requests to agent objects. The agent fields are set from outside and
 * may stay null; every routing method skips a null agent instead of failing. loadAD holds a
 * request back until the init agent is consumed or the configured delay has passed, then
 * dispatchAdEvent picks an agent by comparing the request's ad type with a fixed set of strings.
 * clearTimeOutAd, openAD and closeAD route in the same way, with their own string sets, and report
 * any type they do not recognise back through the request's reportError.
 */
package ad.manager.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.ThreadUtils;
import ads.banner.core.AbstractAdEventListener;
import ads.banner.core.AbstractAdHost;
import ads.banner.core.AbstractAdListener;
import ads.banner.core.AbstractVideoListener;
import ads.banner.core.AbstractViewListener;
import ads.banner.core.StubBase;
import ads.banner.core.EventDispatcherBase;
import ads.banner.view.BannerAdView;

public abstract class AdPlatformBase {

    /**
     * Set while the object is being constructed by a virtual call, so a subclass that overrides
     * getLogTag with a constant gets its own tag here.
     */
    public String TAG = getLogTag();
    /**
     * Counted in seconds: loadAD multiplies it by 1000 for the main-thread delay, and 0 means no
     * delay.
     */
    private int delayLoadAdTime = 0;
    /**
     * Any of these agents may be null, and that kind of request is then dropped without an error.
     */
    public AbstractAdListener baseBannerAgent;
    public AbstractVideoListener baseRewardVideoAgent;
    public AbstractViewListener baseIntersitialAgent;
    /**
     * While this agent is present and not yet consumed, loadAD keeps retrying and loadAdSource
     * hands it sources.
     */
    public EventDispatcherBase baseInitAgent;
    public AbstractAdEventListener baseMsgAgent;
    public AbstractAdHost baseSplashAgent;

    /**
     * get log tag
     *
     * @return the log tag
     */
    public String getLogTag() {
        // Overridable so that log lines, through TAG, carry the subclass's own tag.
        return AdPlatformBase.class.getSimpleName();
    }

    /**
     * Initializes the ad network
     *
     * @param activity The activity initializing the ad network
     * @return true if initialized successfully, false otherwise.
     */
    public boolean init(Activity activity) {
        // Reports success by default, so a network needing no setup does not have to override it.
        return true;
    }

    /**
     * Gets the name of the ad network
     *
     * @return The name of the ad network
     */
    public abstract String getName();

    /**
     * onBackPressed
     */
    public boolean onBackPressed() {
        // Returns false by default; subclasses return their own result.
        return false;
    }

    /**
     * onResume
     */
    public void onResume() {
    }

    /**
     * onPause
     */
    public void onPause() {
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
    }

    /**
     * applicationOnCreate
     */
    public void applicationOnCreate(Application application) {
    }

    /**
     * No-op by default, like the other lifecycle hooks.
     */
    public void applicationAttachBaseContext(Application application, Context ctx) {
    }

    /**
     * loadAndShowAD
     */
    public void loadAndShowAD(AdData data) {
    }

    /**
     * loadAdSource
     *
     * @param source the ad source handed to the init agent
     */
    public void loadAdSource(AdEvent2 source) {
        // Both checks are needed: with no init agent, or one already consumed, the source is
        // ignored.
        if (null != baseInitAgent && !baseInitAgent.consumed) {
            // The callback is an empty anonymous subclass, so this class does nothing with the
            // dispatch result.
            baseInitAgent.dispatch(source, new EventDispatcherBase.Callback() {
            });
        }
    }

    public void loadAD(AdData data) {
        LogUtils.logVerbose(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 131) + data.getAdType());
        String adType = data.getAdType();
        // retry later while the init agent is not ready; with a load delay set, load once it has passed
        if (null != baseInitAgent && !baseInitAgent.consumed || 0 != delayLoadAdTime) {
            LogUtils.logVerbose(TAG, data.getSourceLabel() + Base64DecryptUtils.decrypt(new byte[]{}, 187) + data.getAdType());
            // The init check wins over the delay: with init pending and a delay of 3, loadAD runs
            // again in 2000 ms, and only once init is done does a delay of 3 give a 3000 ms wait
            // before dispatch.
            ThreadUtils.runOnMainThreadDelayed(null != baseInitAgent && !baseInitAgent.consumed ? new Runnable() {
                @Override
                public void run() {
                    loadAD(data);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    // The delayed path calls dispatchAdEvent, not loadAD, so the delay is applied
                    // once per request rather than on every pass.
                    dispatchAdEvent(adType, data);
                }
            }, null != baseInitAgent && !baseInitAgent.consumed ? 2000 : delayLoadAdTime * 1000);
        } else {
            // Reached only when init is not pending and the delay is 0, so the event is dispatched
            // right away on the calling thread.
            dispatchAdEvent(adType, data);
        }
    }

    /**
     * Branches are tested in order and the first equal string wins; data.getAdType() must not be
     * null because equals is called on it.
     */
    private void dispatchAdEvent(String adType, AdData data) {
        // Several branches send to baseMsgAgent but call different methods on it, so the type
        // string picks the callback as well as the agent.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 53))) {
            if (null != baseBannerAgent) {
                baseBannerAgent.onAdShown(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 227))) {
            if (null != baseMsgAgent) {
                baseMsgAgent.onAdShown(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
            if (null != baseMsgAgent) {
                baseMsgAgent.onAdLoaded(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 227))) {
            if (null != baseIntersitialAgent) {
                baseIntersitialAgent.onAdLoaded(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 191))) {
            if (null != baseRewardVideoAgent) {
                baseRewardVideoAgent.onAdLoaded(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
            if (null != baseSplashAgent) {
                baseSplashAgent.attachChild(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 134))) {
            if (null != baseMsgAgent) {
                baseMsgAgent.onAdClosed(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 150))) {
            if (null != baseIntersitialAgent) {
                baseIntersitialAgent.onAdFailed(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 50))) {
            if (null != baseMsgAgent) {
                baseMsgAgent.onAdClosed(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 7))) {
            if (null != baseMsgAgent) {
                baseMsgAgent.onAdFailed(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 21))) {
            if (null != baseMsgAgent) {
                baseMsgAgent.onAdClicked(data);
            }
        } else {
            // An unrecognised type is sent back to the request with an empty first argument
            // instead of being dropped.
            data.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 231));
        }
    }

    /**
     * Returns the delay in seconds, as set through setDelayLoadAdTime.
     */
    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    /**
     * A nonzero value makes each later loadAD wait that many seconds before dispatch.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Works out which agent owns the timed-out request and passes it the request's result code.
     */
    public void clearTimeOutAd(AdData data) {
        LogUtils.logVerbose(TAG, HexDecryptUtils.decrypt(new byte[]{}, 229) + data.getAdType());
        String adType = data.getAdType();
        // Typed as StubBase so that one variable can hold any of the agent fields, and every
        // branch ends in the same notImplemented call.
        StubBase agent;
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
            agent = baseMsgAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 94))) {
            agent = baseBannerAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 198))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 29))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 138))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
            agent = baseIntersitialAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
            agent = baseSplashAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 91))) {
            agent = baseMsgAgent;
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
            agent = baseRewardVideoAgent;
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
            agent = baseMsgAgent;
        } else {
            data.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 32));
            return;
        }
        // A known type whose agent is not set ends quietly here, unlike an unknown type, which
        // reports an error.
        if (null == agent) {
            return;
        }
        // Only the result code is passed on, not the whole request.
        agent.notImplemented(data.getResultCode());
    }

    /**
     * The placeholder is used only by the splash and banner branches; the other branches ignore
     * it.
     */
    public void openAD(AdData data, AdContainer placeholder) {
        LogUtils.logVerbose(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 176) + data.getAdType());
        String adType = data.getAdType();
        // As in dispatchAdEvent, the first string that matches decides; one branch stands for a
        // type that needs no action here.
        if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
            if (null != baseIntersitialAgent) {
                baseIntersitialAgent.onAdClicked(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
            if (null != baseIntersitialAgent) {
                baseIntersitialAgent.onAdExpired(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 197))) {
            // this type has nothing to open
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
            if (null != baseRewardVideoAgent) {
                baseRewardVideoAgent.onVideoShown(data);
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
            // The splash agent gets both the request and the container to attach into.
            if (null != baseSplashAgent) {
                baseSplashAgent.attachSlot(data, placeholder);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
            if (null != baseBannerAgent) {
                baseBannerAgent.onAdRendered(data, placeholder);
            }
        } else {
            data.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 77));
        }
    }

    /**
     * Picks the agent by the same first-match string comparison as openAD, with its own set of
     * type strings.
     */
    public void closeAD(AdData data) {
        LogUtils.logVerbose(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 52) + data.getAdType());
        String adType = data.getAdType();
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
            if (null != baseRewardVideoAgent) {
                baseRewardVideoAgent.onAdFailed(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 38))) {
            // The splash branch tears down the agent through destroy() and passes no request data.
            if (null != baseSplashAgent) {
                baseSplashAgent.destroy();
            }
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 31))) {
            if (null != baseIntersitialAgent) {
                baseIntersitialAgent.onAdClosed(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
            if (null != baseBannerAgent) {
                baseBannerAgent.onAdLoaded(data);
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
            if (null != baseIntersitialAgent) {
                baseIntersitialAgent.onAdShown(data);
            }
        } else {
            data.reportError("", Base64DecryptUtils.decrypt(new byte[]{}, 157));
        }
    }

    /**
     * The four strings are passed through unchanged to the splash agent's reportEvent.
     */
    public void openSplash(String keyToken, String keySlotId, String keyPlatform, String eventName) {
        if (null != baseSplashAgent) {
            // Shares the init agent with the splash agent before reporting, so both use the same
            // dispatcher.
            baseSplashAgent.dispatcher = baseInitAgent;
            baseSplashAgent.reportEvent(keyToken, keySlotId, keyPlatform, eventName);
        } else {
            // Without a splash agent the event is only logged at info level and nothing else
            // happens.
            LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 5));
        }
    }

    /**
     * getNativeAd
     *
     * @param data the ad request
     * @return null by default
     */
    public BannerAdView getNativeAd(AdData data) {
        // Subclasses that provide native ads override this; callers must handle the null result.
        return null;
    }

    /**
     * checkAD
     *
     * @param data the ad request to check
     */
    public abstract void checkAD(AdData data);
}

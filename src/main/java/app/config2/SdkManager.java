package app.config2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.ads.BaseAdController;
import com.encoder.ParamEncoder;
import com.galrator.GalraTorManager;
import com.jh.hdrqjh.mi.R;
import com.telvirix.PayBridge;
import com.vr.orderpay.OrderPayDialogPlugin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

import ads.banner.tracking.ThreadUtils;
import app.messaging.service.IdCardService;
import app.sdk.app.config.PayOrder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channel manager: loads the pay channel plugins (the game centre and the pay-method chooser), finds a
 * channel by its number, hands each order's result on (order store, the minor's pay limit, the game's
 * listener) and holds the exit, certification and market functions. app.sdk.pay.order.ChannelManager and
 * game.sdk.channel.pay.ChannelManager name this class.
 */
public class SdkManager {
    private static final SdkManager MANAGER = new SdkManager();
    private static final String LIMIT_PREFS = "pay_usage_limit";

    private Application application;
    private boolean initialized;
    private final List<BaseAdController> channels = new CopyOnWriteArrayList<>();
    private UsageLimiter usageLimiter;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;
    private Runnable leftButtonCallback;
    private CertificationListener certificationListener;

    public interface CertificationListener {
        void onCertification(boolean certified);
    }

    public interface OrderListener {
        void onOrderResult(PayOrder order);
    }

    public interface PayCallback {
        void onTradeIdReceived(PayOrder order);

        void onFail();
    }

    public static SdkManager getManager() {
        return MANAGER;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    /** A new process: the channels load afresh for this Application. */
    public void applicationOnCreate(Application application) {
        this.application = application;
        initialized = false;
        channels.clear();
        init(application);
    }

    /** Opens the minor's pay limit and loads the channels (once). */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
        usageLimiter = new UsageLimiter();
        usageLimiter.openPrefs(LIMIT_PREFS);
        BaseAdController[] plugins = {new GalraTorManager(), new OrderPayDialogPlugin()};
        for (BaseAdController plugin : plugins) {
            if (plugin.canLoad(context)) {
                notifyChannel(plugin);
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    public UsageLimiter getUsageLimiter() {
        return usageLimiter;
    }

    /** Registers a loaded channel. */
    public void notifyChannel(BaseAdController channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    /** The loaded channel with this number, or null. */
    public BaseAdController findChannel(int type) {
        for (BaseAdController channel : channels) {
            if (channel.getAdType() == type) {
                return channel;
            }
        }
        return null;
    }

    /** The number of the channel loaded first, 0 while none is loaded. */
    public int getDefaultPayType() {
        return channels.isEmpty() ? 0 : channels.get(0).getAdType();
    }

    /** An order's result: a paid order is kept until the game consumes it and counts towards the pay limit. */
    public void dispatchOrder(PayOrder order) {
        if (order.getStatus() == 0) {
            TrackUploader.getInstance().record(order);
        }
        usageLimiter.recordUsage(order);
        PayBridge.notifyPayResult(order);
    }

    /** The server's verdict on an order (checkOrderId) goes to the game. */
    public void requestPay(PayOrder order) {
        PayBridge.notifyPayResult(order);
    }

    public void activityOnCreate(Activity activity) {
        for (BaseAdController channel : channels) {
            channel.onActivityCreate(activity);
        }
    }

    public void activityOnStart(Activity activity) {
        for (BaseAdController channel : channels) {
            channel.onActivityStart(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdController channel : channels) {
            channel.onActivityPause(activity);
        }
    }

    // The channels of this build have no resume, destroy, result or new-intent hooks.
    public void activityOnResume(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    /** Runs when the player leaves through the exit dialog. */
    public void setAppraiseCallback(Runnable runnable) {
        gameExitCallback = runnable;
    }

    /** A channel's own exit screen; without one {@link #openExitGame()} shows the exit dialog. */
    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else {
            showExitDialog();
        }
    }

    public void setLeftButtonCallback(Runnable runnable) {
        leftButtonCallback = runnable;
    }

    /** Asks the player whether to leave; the left button leaves (game's exit callback, then the left-button callback). */
    public void showExitDialog() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = app.bootstrap.SdkManager.getSharedInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.pay_exit_message)
                        .setNegativeButton(R.string.pay_exit_leave, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (gameExitCallback != null) {
                                    gameExitCallback.run();
                                }
                                if (leftButtonCallback != null) {
                                    leftButtonCallback.run();
                                }
                            }
                        })
                        .setPositiveButton(R.string.pay_exit_stay, null)
                        .show();
            }
        });
    }

    /** A build parameter (see {@link ParamEncoder}). */
    public String decodeString(String name) {
        return ParamEncoder.getParam(name);
    }

    // No channel of this build offers a privilege game or more games; real-name certification is the game centre's.
    public void setvivoPrivilegeGame(Runnable runnable) {
    }

    public void openMoreGame() {
    }

    public boolean isMoreGame() {
        return false;
    }

    /** Real-name certification in the game centre's cashier; the listener and the set one hear the outcome. */
    public void openCertification(final CertificationListener listener) {
        Activity activity = app.bootstrap.SdkManager.getSharedInstance().getActivity();
        if (activity == null) {
            if (listener != null) {
                listener.onCertification(false);
            }
            return;
        }
        // the ID-card service (a @ServiceImpl of the service tables) starts with certification
        for (IdCardService service : sdk.core.base.common.module.ModuleRegistry.load().getServices(IdCardService.class)) {
            try {
                service.init(activity);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        MiCommplatform.getInstance().miRealNameCertify(activity, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                boolean certified = isCertificationed();
                if (listener != null) {
                    listener.onCertification(certified);
                }
                if (certificationListener != null) {
                    certificationListener.onCertification(certified);
                }
            }
        });
    }

    public boolean isCertificationed() {
        return MiCommplatform.getInstance().isRealNameVerified();
    }

    public void setCCertificationListener(CertificationListener listener) {
        certificationListener = listener;
    }

    /** Opens this game's page in the market app {@code marketPackage} (any market when empty). */
    public boolean openMarket(String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + application.getPackageName()));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean openAppraise() {
        return openMarket(null);
    }
}

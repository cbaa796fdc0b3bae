/*
 * Builds a non-cancelable order payment dialog with two payment buttons and reports button clicks,
 * dialog display and dialog closing as tracking events. showAd first checks that this controller
 * is loaded, then builds the dialog with createOrderDialog. It binds the first button to channel
 * 11 and the second to channel 10. The dialog is shown only when both bindings succeed; if just
 * one succeeds, the order goes straight to PayBridge on that channel, and if neither does, the
 * order gets status -2. A button click sends the order to PayManager.orderPay and then builds its
 * event from PayManager's shared temp order info. A close click gives the order status 2 and
 * passes it to handleResult.
 */
package com.vr.orderpay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.u.dispatch.TrackerDispatcher;
import com.telvirix.PayBridge;
import com.app.ads.BaseAdController;

import app.bootstrap.SdkManager;
import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;
import app.config2.MessageDialog;
import app.config2.PayManager;
import app.sdk.app.config.PayOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts the payment dialog into the BaseAdController lifecycle: canLoad registers this controller
 * with the channel manager, and showAd presents the dialog or routes the order elsewhere.
 */
public class OrderPayDialogPlugin extends BaseAdController {
    @Override
    public int getAdType() {
        // Fixed value that the base contract reads; it does not depend on whether this controller
        // is loaded.
        return 13;
    }

    @Override
    public String getUnitId() {
        // Decrypted again on every call; the result is not stored in a field.
        return Base64DecryptUtils.decrypt(new byte[]{}, 207);
    }

    /**
     * Returns false before touching the dialog when channel 11 is absent or not loaded. Otherwise
     * it sets the channel's listener and the dialog's first-button listener, so messageDialog must
     * be non-null on that path, because setFirstListener is called on it.
     */
    public final boolean bindPayButton(final MessageDialog messageDialog, final PayOrder order) {
        // This lookup goes through the SdkManager in app.config2, not the imported app.bootstrap
        // SdkManager that supplies the Context further down.
        BaseAdController ct = app.config2.SdkManager.getManager().findChannel(11);
        // On this early return no listener is set, so showAd can still fall back to the other
        // channel.
        if (ct == null || !ct.isLoaded()) {
            return false;
        }
        // Dismiss the dialog when the channel calls back.
        ct.setListener(new Listener() {
            @Override
            public void onAdEvent(PayOrder order2) {
                // order2 is ignored. Any callback from the channel dismisses the dialog captured
                // when the button was bound.
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
            }
        });
        // Builds a separate PayOrder from the map form of order, so the setters below change that
        // new object and not the caller's order.
        final PayOrder tempOrder = new PayOrder(PayOrder.toMap(order));
        tempOrder.setPriority(2);
        tempOrder.setOffset(11);
        messageDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed keys are added before the extras loop, so an extra whose key matches a
                // fixed key overwrites that entry in the map passed to orderPay.
                Map<String, Object> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 215), tempOrder.getIndex());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 28), tempOrder.getMode());
                // The token comes from the caller's order, not from tempOrder. These are the only
                // two PayOrder objects in play here.
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), order.getToken());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 96), tempOrder.getOffset());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 159), tempOrder.getPrefix());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 86), tempOrder.getSuffix());
                HashMap<String, String> extras = tempOrder.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    for (String key : extras.keySet()) {
                        params.put(key, extras.get(key));
                    }
                }
                // The event below is built from getOrderTempInfo after orderPay returns, so it
                // holds whatever that call left there. When the map is null or empty, no event is
                // sent for this click.
                PayManager.getInstance().orderPay(params);
                HashMap<String, String> orderTempInfo = PayManager.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> eventParams = new HashMap<>();
                    // Values from az go into the map as returned, including null, because HashMap
                    // accepts null values.
                    String deviceId = az.hiHBtKjd();
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 104), deviceId);
                    String appVersion = az.XWrjhGAOUL();
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 105), appVersion);
                    // Each field is read under one key and stored under another. A key missing
                    // from the temp info adds a null entry instead of failing.
                    String orderIndex = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), orderIndex);
                    String orderMode = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 12));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), orderMode);
                    String orderPrice = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), orderPrice);
                    String orderProduct = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 222));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 38), orderProduct);
                    String orderToken = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 211));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), orderToken);
                    // Records the channel as text: "11" here, "10" for the second button.
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), String.valueOf(11));
                    String orderXXXSdkCfg = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                    // Only a non-empty config string is parsed. Its entries are merged last
                    // through putAll, so they overwrite any field above that shares a key. If
                    // parsing throws, the error is logged and the event is still sent without
                    // those entries.
                    if (orderXXXSdkCfg != null && orderXXXSdkCfg.length() > 0) {
                        try {
                            Map<String, String> mapIAPPackages = PrefsHelper.parseStringMap(orderXXXSdkCfg);
                            eventParams.putAll(mapIAPPackages);
                        } catch (Exception e) {
                            String logmsg = Base64DecryptUtils.decrypt(new byte[]{}, 229) + e.toString();
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 205), logmsg);
                        }
                    }
                    // The Context comes from the app.bootstrap SdkManager, the same one used when
                    // the dialog is built.
                    TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 4), eventParams);
                }
            }
        });
        // True means the button and the channel listener are bound. It does not mean a payment
        // took place.
        return true;
    }

    /**
     * Same flow as bindPayButton, but for channel 10 and the dialog's second button. It returns
     * false without changes when that channel is absent or not loaded.
     */
    public final boolean bindAltPayButton(final MessageDialog messageDialog, final PayOrder order) {
        BaseAdController ct = app.config2.SdkManager.getManager().findChannel(10);
        if (ct == null || !ct.isLoaded()) {
            return false;
        }
        // Dismiss the dialog when the channel calls back.
        ct.setListener(new Listener() {
            @Override
            public void onAdEvent(PayOrder order2) {
                // A callback from channel 10 dismisses the same dialog. When both channels are
                // bound, either callback closes it.
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
            }
        });
        final PayOrder tempOrder = new PayOrder(PayOrder.toMap(order));
        tempOrder.setPriority(2);
        // Offset 10 matches this button's channel, so orderPay can tell the two buttons apart by
        // this value.
        tempOrder.setOffset(10);
        messageDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 1), tempOrder.getIndex());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 11), tempOrder.getMode());
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), order.getToken());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 81), tempOrder.getOffset());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 170), tempOrder.getPrefix());
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 225), tempOrder.getSuffix());
                HashMap<String, String> extras = tempOrder.getExtras();
                if (extras != null && !extras.isEmpty()) {
                    for (String key : extras.keySet()) {
                        params.put(key, extras.get(key));
                    }
                }
                // As with the first button, the temp info is read only after orderPay returns. Its
                // contents decide whether the event below is sent.
                PayManager.getInstance().orderPay(params);
                HashMap<String, String> orderTempInfo = PayManager.getInstance().getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap<String, String> eventParams = new HashMap<>();
                    String deviceId = az.hiHBtKjd();
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), deviceId);
                    String appVersion = az.XWrjhGAOUL();
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 96), appVersion);
                    String orderIndex = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 215));
                    eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 138), orderIndex);
                    String orderMode = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 209));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), orderMode);
                    String orderPrice = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), orderPrice);
                    String orderProduct = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), orderProduct);
                    String orderToken = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 183));
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), orderToken);
                    // Channel number as text, "10", which separates this click event from the
                    // first button's event with "11".
                    eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), String.valueOf(10));
                    String orderCfg = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 112));
                    // A bad config string is logged and skipped, and the event is still
                    // dispatched.
                    if (orderCfg != null && orderCfg.length() > 0) {
                        try {
                            Map<String, String> mapIAPPackages = PrefsHelper.parseStringMap(orderCfg);
                            eventParams.putAll(mapIAPPackages);
                        } catch (Exception e) {
                            String logmsg = Base64DecryptUtils.decrypt(new byte[]{}, 249) + e.toString();
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 156), logmsg);
                        }
                    }
                    TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 246), eventParams);
                }
            }
        });
        return true;
    }

    /**
     * Returns true at once when already loaded, without loading again or notifying the manager a
     * second time.
     */
    @Override
    public boolean canLoad(Context context) {
        if (isLoaded()) {
            return true;
        }
        // After a successful load, the manager is notified before markReady runs. A failed load
        // returns false and changes no state here.
        if (load(context)) {
            app.config2.SdkManager.getManager().notifyChannel(this);
            markReady();
            return true;
        }
        return false;
    }

    @Override
    public int getLoadType() {
        // Constant read by the base contract.
        return 2;
    }

    /**
     * Both bind calls run before the branch, so each loaded channel gets its listener even when
     * the other channel is missing.
     */
    @Override
    public void showAd(Activity activity, final PayOrder order) {
        if (!isLoaded()) {
            // A controller that is not loaded reports status -2 at once, and no dialog is built.
            order.setStatus(-2);
            handleResult(order);
            return;
        }
        final MessageDialog messageDialog = createOrderDialog(order);
        boolean ret = bindPayButton(messageDialog, order);
        boolean retAlt = bindAltPayButton(messageDialog, order);
        if (ret && retAlt) {
            // The show event reads the temp info right after show, before any click, so it
            // reflects whatever PayManager held at that moment. Unlike the click events, it
            // carries no channel field.
            messageDialog.show();
            HashMap<String, String> orderTempInfo = PayManager.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                HashMap<String, String> eventParams = new HashMap<>();
                String deviceId = az.hiHBtKjd();
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 66), deviceId);
                String appVersion = az.XWrjhGAOUL();
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), appVersion);
                String orderIndex = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 109));
                eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 122), orderIndex);
                String orderMode = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 68));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), orderMode);
                String orderPrice = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 249));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), orderPrice);
                String orderProduct = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 29));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), orderProduct);
                String orderToken = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), orderToken);
                String orderXXXSdkCfg = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 209));
                if (orderXXXSdkCfg != null && orderXXXSdkCfg.length() > 0) {
                    try {
                        Map<String, String> mapIAPPackages = PrefsHelper.parseStringMap(orderXXXSdkCfg);
                        eventParams.putAll(mapIAPPackages);
                    } catch (Exception e) {
                        String logmsg = Base64DecryptUtils.decrypt(new byte[]{}, 188) + e.toString();
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 239), logmsg);
                    }
                }
                TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 55), eventParams);
            }
        } else if (ret || retAlt) {
            // Only one channel is available: pay through it directly.
            int altChannel = 10;
            // Example: if channel 11 bound and 10 did not, ret is true and altChannel becomes 11.
            // If only 10 bound, it stays 10.
            if (ret) {
                altChannel = 11;
            }
            // In this branch the dialog is built but never shown, and the order goes straight to
            // PayBridge with the caller's own fields.
            PayBridge.orderPay(order.getIndex(), order.getMode(), altChannel, order.getPrefix(), order.getSuffix());
        } else {
            // Neither channel was available, so the order ends with status -2, as it does when
            // this controller is not loaded.
            order.setStatus(-2);
            handleResult(order);
        }
    }

    /**
     * Builds the dialog and attaches a close handler, but does not show it; showAd decides that.
     * If the dialog has no Window, this returns null before the close handler and progress are
     * set.
     */
    public final MessageDialog createOrderDialog(final PayOrder order) {
        final MessageDialog messageDialog = new MessageDialog(SdkManager.getSharedInstance().getContext(), order.getMode(), order.getToken());
        // With cancel turned off, back presses and outside touches do not close the dialog, so the
        // close views below are the path that reports status 2.
        messageDialog.setCancelable(false);
        messageDialog.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 58));
        if (messageDialog.getWindow() == null) {
            return null;
        }
        Window window = messageDialog.getWindow();
        Resources resources = SdkManager.getSharedInstance().getContext().getResources();
        // The package name from az is the package that getIdentifier searches for both the button
        // and the image view ids.
        String packageName = az.guPoZAnNIwz();
        ImageButton ibClose = (ImageButton) window.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 146), packageName));
        // If no ImageButton is found under the first id, the else branch tries a second id as a
        // plain ImageView.
        if (ibClose != null) {
            // Sends the close event, then sets status 2, passes the order to handleResult and
            // dismisses the dialog, in that order. The result is delivered even if the event is
            // skipped because the temp info is empty.
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> orderTempInfo = PayManager.getInstance().getOrderTempInfo();
                    if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                        HashMap<String, String> eventParams = new HashMap<>();
                        String deviceId = az.hiHBtKjd();
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 38), deviceId);
                        String appVersion = az.XWrjhGAOUL();
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), appVersion);
                        String orderIndex = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 172), orderIndex);
                        String orderMode = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 246));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 197), orderMode);
                        String orderPrice = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 18));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 122), orderPrice);
                        String orderProduct = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 173));
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 132), orderProduct);
                        String orderToken = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                        eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 234), orderToken);
                        String orderDetail = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 183));
                        // Close events include one more field than the click and show events.
                        eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 165), orderDetail);
                        String orderXXXSdkCfg = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                        if (orderXXXSdkCfg != null && orderXXXSdkCfg.length() > 0) {
                            try {
                                Map<String, String> mapIAPPackages = PrefsHelper.parseStringMap(orderXXXSdkCfg);
                                eventParams.putAll(mapIAPPackages);
                            } catch (Exception e) {
                                String logmsg = Base64DecryptUtils.decrypt(new byte[]{}, 51) + e.toString();
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 57), logmsg);
                            }
                        }
                        TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 184), eventParams);
                    }
                    // This status is set only on the close path. The payment buttons leave the
                    // order status unchanged.
                    order.setStatus(2);
                    handleResult(order);
                    messageDialog.dismiss();
                }
            });
        } else {
            // Fallback lookup with a second resource id. If this view is also missing, the dialog
            // gets no close handler.
            Window window2 = messageDialog.getWindow();
            Resources resources2 = SdkManager.getSharedInstance().getContext().getResources();
            String packageName2 = az.guPoZAnNIwz();
            ImageView ivClose = (ImageView) window2.findViewById(resources2.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 108), Base64DecryptUtils.decrypt(new byte[]{}, 37), packageName2));
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 211));
            if (ivClose != null) {
                // The handler has the same steps as the ImageButton path, with a debug log at the
                // start of each click.
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 110));
                        HashMap<String, String> orderTempInfo = PayManager.getInstance().getOrderTempInfo();
                        if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                            HashMap<String, String> eventParams = new HashMap<>();
                            String deviceId = az.hiHBtKjd();
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), deviceId);
                            String appVersion = az.XWrjhGAOUL();
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 165), appVersion);
                            String orderIndex = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 108));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), orderIndex);
                            String orderMode = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 123));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), orderMode);
                            String orderPrice = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 206));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 99), orderPrice);
                            String orderProduct = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), orderProduct);
                            String orderToken = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 43));
                            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 30), orderToken);
                            String orderDetail = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 172));
                            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), orderDetail);
                            String orderXXXSdkCfg = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 198));
                            if (orderXXXSdkCfg != null && orderXXXSdkCfg.length() > 0) {
                                try {
                                    Map<String, String> mapIAPPackages = PrefsHelper.parseStringMap(orderXXXSdkCfg);
                                    eventParams.putAll(mapIAPPackages);
                                } catch (Exception e) {
                                    String logmsg = HexDecryptUtils.decrypt(new byte[]{}, 141) + e.toString();
                                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 51), logmsg);
                                }
                            }
                            TrackerDispatcher.getInstance().event(SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 122), eventParams);
                        }
                        // Same ending as the button path: status 2, then handleResult, then
                        // dismiss.
                        order.setStatus(2);
                        handleResult(order);
                        messageDialog.dismiss();
                    }
                });
            }
        }
        // Runs after whichever close handler was attached, so a dialog returned from this method
        // always has its progress set from the order's ratio.
        messageDialog.setProgress(order.getRatio());
        // Returned without being shown; the caller binds both buttons before any display.
        return messageDialog;
    }
}

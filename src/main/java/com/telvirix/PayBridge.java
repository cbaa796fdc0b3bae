package com.telvirix;

import android.app.Activity;
import android.text.TextUtils;

import com.app.ads.BaseAdController;

import ads.banner.tracking.ThreadUtils;
import app.config2.SdkManager;
import app.config2.XmlConfigLoader;
import app.sdk.app.config.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * Takes the game's orders (by numbers or as JSON), gives each a trade id, checks the minor's pay limit and hands
 * the order to its channel; the results go to the pay-result listener. com.channelpay.ChannelPay.payWithChannel
 * is {@link #orderPay}.
 */
public class PayBridge {
    private static SdkManager.OrderListener payResultCallback;
    private static SdkManager.PayCallback tradeIdListener;

    public static void setPayResultCallback(SdkManager.OrderListener listener) {
        payResultCallback = listener;
    }

    public static void setTradeIdListener(SdkManager.PayCallback listener) {
        tradeIdListener = listener;
    }

    public static int getDefaultPayType() {
        return SdkManager.getManager().getDefaultPayType();
    }

    // No carrier billing and no market-specific channel is in this build.
    public static int getPayOperator() {
        return 0;
    }

    public static int getMarketType() {
        return 0;
    }

    /** Pays fee point {@code index} at {@code price} fen through channel {@code payType}. */
    public static void orderPay(int index, int price, int payType, String name, String desc) {
        PayOrder order = new PayOrder();
        order.setIndex(index);
        order.setMode(price);
        order.setPrefix(name);
        order.setSuffix(desc);
        pay(order, payType);
    }

    /** Pays an order given as PayOrder's fields in JSON; the channel is its offset. */
    public static void orderPayByJson(String json) {
        HashMap<String, String> fields = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PayOrder order = new PayOrder(fields);
        pay(order, order.getOffset());
    }

    private static void pay(final PayOrder order, int payType) {
        final BaseAdController channel = SdkManager.getManager().findChannel(payType);
        XmlConfigLoader feePoints = channel == null ? null : channel.getAdInstance();
        XmlConfigLoader.ConfigItem item = feePoints == null ? null : feePoints.findItemById(order.getIndex());
        if (item != null) {
            order.setEndpoint(item.getUrl());
        } else if (TextUtils.isEmpty(order.getEndpoint())) {
            order.setEndpoint(null);
        }
        if (TextUtils.isEmpty(order.getToken())) {
            order.setToken(item == null ? order.getPrefix() : item.getName());
        }
        if (order.getName().isEmpty()) {
            order.setName(UUID.randomUUID().toString().replace("-", ""));
        }
        if (channel == null) {
            order.setStatus(-2);
            refuse(order);
            return;
        }
        order.copyFrom(channel);
        if (SdkManager.getManager().getUsageLimiter().showLimitIfExceeded(order.getMode())) {
            order.setStatus(1);
            refuse(order);
            return;
        }
        if (tradeIdListener != null) {
            tradeIdListener.onTradeIdReceived(order);
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = app.bootstrap.SdkManager.getSharedInstance().getActivity();
                channel.showAd(activity, order);
            }
        });
    }

    private static void refuse(PayOrder order) {
        if (tradeIdListener != null) {
            tradeIdListener.onFail();
        }
        notifyPayResult(order);
    }

    /** Hands an order's result to the game. */
    public static void notifyPayResult(PayOrder order) {
        if (payResultCallback != null) {
            payResultCallback.onOrderResult(order);
        }
    }
}

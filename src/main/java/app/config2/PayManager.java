/*
 * Acts as a single shared entry point for an app's payment SDK. Lifecycle, certification, market
 * and exit-game calls pass straight to SdkManager, and payments go to PayBridge. Before starting a
 * payment, the long orderPay overloads build an order-info map in orderTempInfo, report it as a
 * TrackerDispatcher event, and register a trade-id listener. That listener copies the map into
 * payMap under the trade id the SDK returns, and putPayMap saves all of payMap through
 * PrefsHelper. Order-state checks run on worker threads and read from TrackUploader or a server.
 * Results come back through saveOrderState, through UnshippedCallback, or by blocking the caller
 * on a CountDownLatch until the worker finishes.
 */
package app.config2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.telvirix.PayBridge;
import com.app.ads.BaseAdController;
import com.reyun.tracking.utils.az;
import com.u.dispatch.TrackerDispatcher;

import ads.banner.tracking.LogUtils;
import ads.banner.tracking.PrefsHelper;
import ads.banner.tracking.StringCodec;
import ads.banner.tracking.ThreadUtils;

import app.config.model.ConfigInfo;
import app.config.model.ResultInfo;
import app.sdk.lib.core.http.HttpClient;
import app.messaging.ui.ModuleRegistry;
import app.messaging.ui.dialog.ApproveDialog;
import app.sdk.app.config.PayOrder;
import app.singleton.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Singleton, so callers share one instance through getInstance instead of constructing
 * their own.
 */
public class PayManager extends Singleton {

    /**
     * Maps each trade id to the order-info map recorded for it. It is mirrored to preferences as
     * JSON objects, and getPayGiftParam and putPayMap reload it from there whenever it is null or
     * empty.
     */
    private HashMap<String, HashMap<String, String>> payMap = new HashMap<>();
    /**
     * Info for the order currently in progress. Each of the two long orderPay overloads replaces
     * it, getPayGiftParam and clearOrderTempInfo empty it, and the pay-fail dialog and the
     * trade-id listeners read it.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Stays null until setUnshippedCallback is called. While it is null,
     * getUnshippedOrderListInThread only logs its result.
     */
    private UnshippedCallback unshippedCallback = null;

    /**
     * Singleton keeps one instance per class object, so the cast always receives a PayManager.
     */
    public static PayManager getInstance() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    /**
     * Static accessor used from anonymous listeners. It returns orderTempInfo, the current order's
     * map, not payMap.
     */
    public static HashMap peekPayMap(PayManager manager) {
        return manager.orderTempInfo;
    }

    /**
     * Read from the worker thread in getUnshippedOrderListInThread each time a result is ready, so
     * a callback set after the thread starts is still used.
     */
    public static UnshippedCallback peekUnshippedCallback(PayManager manager) {
        return manager.unshippedCallback;
    }

    /**
      * 初始化SDK
      */
    public void init(Context context) {
        // This and the other Application and Activity hooks do no work of their own; the host must
        // forward each callback for SdkManager to see it.
        SdkManager.getManager().init(context);
    }



    /**
      * 处理application的attachBaseContext
      */
    public void applicationAttachBaseContext(Application application, Context base) {
        SdkManager.getManager().applicationAttachBaseContext(application, base);
    }



    /**
      * 处理application的onCreate
      */
    public void applicationOnCreate(Application application) {
        SdkManager.getManager().applicationOnCreate(application);
    }




    /**
      * 设置游戏退出回调
      */
    public void setGameExitCallback(Runnable runnable) {
        SdkManager.getManager().setAppraiseCallback(runnable);
    }



    /**
      * 设置打开退出游戏界面的回调
      */
    public void setOpenExitGameCallback(Runnable runnable) {
        SdkManager.getManager().setOpenExitGameCallback(runnable);
    }



    /**
      * 设置vivo特权游戏
      */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        // Posts the SdkManager call to the main thread, so the method returns before the runnable
        // is registered, whatever thread calls it.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.getManager().setvivoPrivilegeGame(runnable);
            }
        });
    }





    /**
      * 打开实名认证
      */
    public void openCertification(SdkManager.CertificationListener certificationListener) {
        SdkManager.getManager().openCertification(certificationListener);
    }




    /**
      * 是否实名认证
      */
    public boolean isCertificationed() {
        return SdkManager.getManager().isCertificationed();
    }


    public void setCCertificationListener(SdkManager.CertificationListener certificationListener) {
        SdkManager.getManager().setCCertificationListener(certificationListener);
    }


    /**
      * 检查支付订单
      */
    public void checkOrderId(String orderId) {
        // A null orderId throws NullPointerException here. An empty one returns without any
        // request.
        if (orderId.length() > 0) {
            // The network request runs on a new thread. This method returns at once, and the
            // outcome shows only through saveOrderState, which calls SdkManager.requestPay.
            new Thread() {
                @Override
                public void run() {
                    // The request URL comes from az.oDXobLZxqkukU applied to two constant strings.
                    // The encoded JSON body is appended directly after it.
                    String url = az.oDXobLZxqkukU(Base64DecryptUtils.decrypt(new byte[]{},
                            127), HexDecryptUtils.decrypt(new byte[]{}, 200));
                    JSONObject json = new JSONObject();
                    try {
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 163), orderId);
                        // The JSON holding the order id is passed through StringCodec.encodeString
                        // before it goes into the URL.
                        String postData = StringCodec.encodeString(json.toString());
                        String result = new HttpClient().request(url + postData).execute();
                        // A null or empty response leaves the order state untouched, because
                        // saveOrderState is not called at all.
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonResult = new JSONObject(result);
                            // Status 0 is saved only when the outer response passes both checks,
                            // carries a nested JSON string, and that nested object's field matches
                            // the expected value. Every other parsed response saves status 1. A
                            // malformed body throws JSONException, which is caught, and nothing is
                            // saved.
                            if (jsonResult.has(HexDecryptUtils.decrypt(new byte[]{}, 226)) && jsonResult.getString(HexDecryptUtils.decrypt(new byte[]{}, 203)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 64)) && jsonResult.has(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
                                jsonResult = new JSONObject(jsonResult.getString(Base64DecryptUtils.decrypt(new byte[]{}, 51)));
                                if (jsonResult.has(Base64DecryptUtils.decrypt(new byte[]{}, 15))) {
                                    if (jsonResult.getString(HexDecryptUtils.decrypt(new byte[]{}, 22)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                                        saveOrderState(orderId, 0);
                                    } else {
                                        saveOrderState(orderId, 1);
                                    }
                                } else {
                                    saveOrderState(orderId, 1);
                                }
                            } else {
                                // The raw response is logged before the order is marked with
                                // status 1.
                                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 251), result);
                                saveOrderState(orderId, 1);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }




    /**
      * 保存订单状态
      */
    public void saveOrderState(String orderId, int status) {
        // Both branches look up the stored PayOrder for orderId in TrackUploader. When none
        // exists, a new PayOrder named after orderId is built with a fixed token. The status is
        // then set and the order goes to SdkManager.requestPay. Any status other than 0 is handled
        // the same as 1.
        PayOrder serverConfig;
        if (status == 0) {
            serverConfig = TrackUploader.getInstance().getLegacyConfig(orderId);
            // When TrackUploader has no record, the request is still sent, using a
            // placeholder-token order, and a log line is written.
            if (serverConfig == null) {
                serverConfig = new PayOrder();
                serverConfig.setToken(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                serverConfig.setName(orderId);
                serverConfig.setStatus(0);
                SdkManager.getManager().requestPay(serverConfig);
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 194));
                return;
            }
            serverConfig.setStatus(0);
            SdkManager.getManager().requestPay(serverConfig);
            return;
        }
        // This is the non-zero status path. It mirrors the branch above but writes status 1.
        serverConfig = TrackUploader.getInstance().getLegacyConfig(orderId);
        if (serverConfig == null) {
            serverConfig = new PayOrder();
            serverConfig.setToken(Base64DecryptUtils.decrypt(new byte[]{}, 107));
            serverConfig.setName(orderId);
            serverConfig.setStatus(1);
            SdkManager.getManager().requestPay(serverConfig);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 186));
            return;
        }
        serverConfig.setStatus(1);
        SdkManager.getManager().requestPay(serverConfig);
    }



    /**
      * 获取订单对应的支付参数，可选择同时移除并保存
      */
    public HashMap<String, String> getPayGiftParam(String tradeId, boolean remove) {
        String logMsg = HexDecryptUtils.decrypt(new byte[]{}, 226) + tradeId;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 30), logMsg);
        // Emptying the current order's map is a side effect of every lookup. After this call,
        // getOrderTempInfo returns an empty map until the next orderPay rebuilds it.
        this.orderTempInfo.clear();
        // Lazy reload: after a restart, payMap is empty, so it is replaced by the nested map
        // stored in PrefsHelper. If preferences hold nothing, the method returns null without
        // looking up tradeId.
        if (this.payMap == null || this.payMap != null && this.payMap.isEmpty()) {
            this.payMap = PrefsHelper.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 42));
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 198));
            if (this.payMap == null) {
                return null;
            }
        }
        // Null when tradeId has no entry. The remove step below still runs in that case.
        HashMap<String, String> payInfo = this.payMap.get(tradeId);
        // With remove set, the entry is dropped and the whole remaining map is written back to
        // preferences. The returned payInfo is still the removed entry, so the caller gets it
        // once.
        if (remove) {
            String removeMsg = HexDecryptUtils.decrypt(new byte[]{}, 181) + tradeId;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 187), removeMsg);
            this.payMap.remove(tradeId);
            // Inner maps are converted to JSONObject because PrefsHelper.putMap stores a map of
            // JSON objects.
            HashMap datas = new HashMap();
            for (String key : this.payMap.keySet()) {
                HashMap<String, String> jsonObj = this.payMap.get(key);
                datas.put(key, new JSONObject(jsonObj));
            }
            PrefsHelper.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 146), datas);
        }
        String sizeMsg = Base64DecryptUtils.decrypt(new byte[]{}, 90) + this.payMap.size();
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 171), sizeMsg);
        return payInfo;
    }

    /**
      * 设置支付回调接口
      */
    public void setPayResultCallback(SdkManager.OrderListener orderListener) {
        PayBridge.setPayResultCallback(orderListener);
    }


    /**
      * 获取计费
      */
    public int getDefaultPayType() {
        // This pay type is the default mode used by the orderPay overloads, and getDefaultFeeInfo
        // uses it to choose the fee channel.
        return PayBridge.getDefaultPayType();
    }


    /**
      * 获取计费
      */
    public int getPayOperator() {
        return PayBridge.getPayOperator();
    }


    /**
      * 设置未发货回调
      */
    public void setUnshippedCallback(UnshippedCallback callback) {
        // Replaces any earlier callback. Passing null turns off delivery of results.
        unshippedCallback = callback;
    }


    /**
      * 校验未发货的订单
      */
    public void getUnshippedOrderListInThread() {
        // Runs on a new thread and reports through UnshippedCallback. The status is 1 when
        // TrackUploader has records, 0 when the list is null or empty, and -1 when building the
        // JSON fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject root = new JSONObject();
                int success = 1;
                List<ConfigInfo> records = TrackUploader.getInstance().fetchRecords();
                try {
                    // With no records, the JSON gets code -1 and an empty array, and status 0 is
                    // reported instead of an error.
                    if (records == null || records.size() == 0) {
                        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), -1);
                        root.put(HexDecryptUtils.decrypt(new byte[]{}, 217), new JSONArray());
                        success = 0;
                    } else {
                        JSONArray array = new JSONArray();

                        // Each ConfigInfo becomes a JSON object with seven fields, placed in the
                        // array at the same index it has in the list.
                        for (int i = 0; i < records.size(); i++) {
                            JSONObject order = new JSONObject();
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 247), records.get(i).getToken());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 50), records.get(i).getAppName());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 4), records.get(i).getChannel());
                            order.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), records.get(i).getRegion());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 30), records.get(i).getPackageName());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 182), records.get(i).getVersionName());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 235), records.get(i).getDataKey());
                            array.put(i, order);
                        }

                        // Code 200 marks a non-empty result. This differs from the status
                        // argument: for example, three records give code 200 in the JSON and
                        // status 1 in the callback.
                        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), 200);
                        root.put(HexDecryptUtils.decrypt(new byte[]{}, 113), array);
                    }

                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 246) + root.toString());
                    // The field is read through the static accessor. When no callback is set, the
                    // result is only logged.
                    if (peekUnshippedCallback(PayManager.this) != null) {
                        peekUnshippedCallback(PayManager.this).onResult(success, root.toString());
                    }
                } catch (JSONException e) {
                    // The fallback rebuilds a minimal object with -1 and an empty array. If that
                    // also throws, nothing is delivered and the callback never fires.
                    try {
                        root = new JSONObject();
                        root.put(HexDecryptUtils.decrypt(new byte[]{}, 155), -1);
                        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), new JSONArray());
                        if (peekUnshippedCallback(PayManager.this) != null) {
                            peekUnshippedCallback(PayManager.this).onResult(-1, root.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }

            }
        }).start();
    }


    /**
      * 校验未发货
      */
    public String getUnshippedOrderList() {
        // This is a blocking version of getUnshippedOrderListInThread. The caller waits on the
        // latch while a worker builds the same JSON, so calling it on the main thread holds the UI
        // for the length of fetchRecords.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject root = new JSONObject();

                try {
                    // Unlike the threaded variant, fetchRecords is called inside the try, and no
                    // separate status number is produced. Only the code field inside the JSON
                    // tells an empty result from a non-empty one.
                    List<ConfigInfo> records = TrackUploader.getInstance().fetchRecords();
                    if (records != null && records.size() != 0) {
                        JSONArray array = new JSONArray();

                        for (int i = 0; i < records.size(); i++) {
                            JSONObject order = new JSONObject();
                            order.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), records.get(i).getToken());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 184), records.get(i).getAppName());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 60), records.get(i).getChannel());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 118), records.get(i).getRegion());
                            order.put(HexDecryptUtils.decrypt(new byte[]{}, 9), records.get(i).getPackageName());
                            order.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), records.get(i).getVersionName());
                            order.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), records.get(i).getDataKey());
                            array.put(i, order);
                        }

                        root.put(HexDecryptUtils.decrypt(new byte[]{}, 110), 200);
                        root.put(HexDecryptUtils.decrypt(new byte[]{}, 115), array);
                    } else {
                        root.put(HexDecryptUtils.decrypt(new byte[]{}, 60), -1);
                        root.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), new JSONArray());
                    }

                    // res[0] is set only on success. A JSONException leaves it null, and null is
                    // then returned.
                    res[0] = root.toString();
                } catch (JSONException e) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 108) + e.toString());
                } finally {
                    // countDown sits in finally, so await in the caller always returns, even when
                    // building the JSON throws.
                    latch.countDown();
                }

            }
        }).start();

        try {
            // If the caller is interrupted, it stops waiting and returns whatever res[0] holds at
            // that moment, which may still be null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String Msg = Base64DecryptUtils.decrypt(new byte[]{}, 174) + res[0];
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 150), Msg);
        return res[0];
    }



    /**
      * 获取锁定订单信息
      */
    public String consumeOrderLocked(String orderId) {
        // Uses the same latch pattern as getUnshippedOrderList. The caller blocks until
        // TrackUploader.fetchConfig(orderId) has been read on a worker thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResultInfo resultInfo = TrackUploader.getInstance().fetchConfig(orderId);
                    // The return inside the try still runs the finally block, so the latch is
                    // released and the caller receives an empty string when there is no record.
                    if (resultInfo == null) {
                        res[0] = "";
                        return;
                    }

                    // Copies the five ResultInfo fields into one JSON object. A JSONException
                    // leaves res[0] null, so callers see an empty string for a missing record and
                    // null for a build failure.
                    JSONObject Body = new JSONObject();
                    Body.put(HexDecryptUtils.decrypt(new byte[]{}, 223), resultInfo.getMessage());
                    Body.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), resultInfo.getTag());
                    Body.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), resultInfo.isSuccess());
                    Body.put(HexDecryptUtils.decrypt(new byte[]{}, 95), resultInfo.getData());
                    Body.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), resultInfo.getCode());
                    res[0] = Body.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    latch.countDown();
                }

            }
        }).start();

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String Msg = HexDecryptUtils.decrypt(new byte[]{}, 107) + res[0];
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 249), Msg);
        return res[0];
    }



    /**
      * 打开精品推荐
      */
    public void openMoreGame() {
        SdkManager.getManager().openMoreGame();
    }



    /**
      * 是否有精品推荐
      */
    public boolean isMoreGame() {
        return SdkManager.getManager().isMoreGame();
    }



    /**
      * 是否有退出游戏界面
      */
    public boolean isExitGame() {
        return SdkManager.getManager().isExitGame();
    }


    /**
      * 打开退出游戏界面
      */
    public void openExitGame() {
        SdkManager.getManager().openExitGame();
    }



    /**
      * 打开应用市场
      */
    public boolean openMarket(String marketPackage) {
        return SdkManager.getManager().openMarket(marketPackage);
    }



    /**
      * 打开应用评论
      */
    public boolean openAppraise() {
        return SdkManager.getManager().openAppraise();
    }






    /**
      * 获取市场类型
      */
    public int getMarketType() {
        return PayBridge.getMarketType();
    }

    public HashMap<String, String> getOrderTempInfo() {
        // Returns the live map, not a copy. Changes made by the caller affect what the trade-id
        // listeners and the pay-fail dialog later read.
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 245));
        return this.orderTempInfo;
    }


    public void clearOrderTempInfo() {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 227));
        this.orderTempInfo.clear();
    }


    /**
      * 获取默认支付点信息
      */
    public XmlConfigLoader getDefaultFeeInfo() {
        // Fee info for the default pay type. It is null when SdkManager has no channel for that
        // type.
        return getFeeInfo(getDefaultPayType());
    }


    /**
      * 获取计费点信息
      */
    public XmlConfigLoader getFeeInfo(int type) {
        // SdkManager maps the pay type to a channel controller. With no controller, the caller
        // gets null, and orderPay then silently skips the payment.
        BaseAdController orderChannel = SdkManager.getManager().findChannel(type);
        return orderChannel != null ? orderChannel.getAdInstance() : null;
    }




    public void showPayFailDialog(Context context, final PayOrder payCfg) {
        // Channels 11 and 10 are each checked. Every loaded channel adds a dialog button that
        // retries payment through orderPay(Map), and dialogCount counts them. payType ends up as
        // the type of the single remaining channel when only one is loaded.
        final ImageDialog dialog = new ImageDialog(context);
        int fallbackType = 11;
        BaseAdController channel11 = SdkManager.getManager().findChannel(11);
        int payType = 10;
        BaseAdController channel10 = SdkManager.getManager().findChannel(10);
        final String orderName = payCfg.getToken();
        // A map copy of payCfg, used to build a separate PayOrder for each channel button so that
        // changing priority and offset leaves payCfg unchanged.
        HashMap payInfo1 = PayOrder.toMap(payCfg);

        // The confirm button reports the current order info, if there is any, then marks payCfg
        // with status 2 and dispatches it. This listener is set even in the cases where the dialog
        // is never shown.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap orderInfo = getOrderTempInfo();
                if (orderInfo != null && !orderInfo.isEmpty()) {
                    HashMap reportInfo = new HashMap();
                    String DeviceID = az.hiHBtKjd();
                    reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), DeviceID);
                    String AppID = az.XWrjhGAOUL();
                    reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), AppID);
                    String OrderID = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 161));
                    reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), OrderID);
                    String OrderName = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 199));
                    reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 81), OrderName);
                    String OrderDesc = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 225));
                    reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 89), OrderDesc);
                    String OrderPrice = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 44));
                    reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), OrderPrice);
                    String OrderCount = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 96));
                    reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 19), OrderCount);
                    String OrderAmount = (String)orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 200));
                    reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), OrderAmount);
                    String OrderRemark = (String)orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                    // The remark is parsed as a string map and merged into the report. If parsing
                    // fails, the error is logged and the event is still sent without those extra
                    // fields.
                    if (OrderRemark != null && OrderRemark.length() > 0) {
                        try {
                            reportInfo.putAll(PrefsHelper.parseStringMap(OrderRemark));
                        } catch (Exception e) {
                            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 107) + e.toString();
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 14), logMsg);
                        }
                    }

                    // The event uses the context held by app.bootstrap.SdkManager's shared
                    // instance, which is a different class from the SdkManager used elsewhere
                    // here.
                    TrackerDispatcher.getInstance().event(app.bootstrap.SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 72), reportInfo);
                }

                payCfg.setStatus(2);
                SdkManager.getManager().dispatchOrder(payCfg);
                dialog.dismiss();
            }
        });
        int dialogCount = 0;

        if (channel11 != null && channel11.isLoaded()) {
            // A copy of the order with priority 2 and offset 11. Its button dismisses the dialog
            // and re-submits through orderPay(Map), using the original order's token as the name.
            final PayOrder closeConfig = new PayOrder(payInfo1);
            closeConfig.setPriority(2);
            closeConfig.setOffset(11);
            dialog.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map successOrder = new HashMap();
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 211), closeConfig.getIndex());
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), closeConfig.getMode());
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 224), orderName);
                    successOrder.put(HexDecryptUtils.decrypt(new byte[]{}, 94), closeConfig.getOffset());
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), closeConfig.getPrefix());
                    orderPay(successOrder);
                }
            });
            dialogCount = 1;
        } else {
            fallbackType = 0;
        }

        if (channel10 != null && channel10.isLoaded()) {
            // Same as the channel 11 button, but with offset 10, so a second payment attempt goes
            // through channel 10.
            final PayOrder cancelConfig = new PayOrder(payInfo1);
            cancelConfig.setPriority(2);
            cancelConfig.setOffset(10);
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Map successOrder = new HashMap();
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), cancelConfig.getIndex());
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), cancelConfig.getMode());
                    successOrder.put(HexDecryptUtils.decrypt(new byte[]{}, 49), orderName);
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 1), cancelConfig.getOffset());
                    successOrder.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), cancelConfig.getPrefix());
                    orderPay(successOrder);
                }
            });
            dialogCount++;
        } else {
            // When channel 10 is missing, payType takes fallbackType. That value is 11 if channel
            // 11 was loaded, so the single-channel branch below pays through 11.
            payType = fallbackType;
        }

        // 多个可用渠道时弹出选择框，只有一个时直接用该渠道支付
        if (dialogCount > 1) {
            dialog.show();
        } else if (dialogCount == 1) {
            // Exactly one channel is loaded, so no choice is offered. For example, with only 11
            // loaded payType is 11, and with only 10 loaded it stays 10. payCfg's index, mode,
            // prefix and suffix are passed unchanged.
            PayBridge.orderPay(payCfg.getIndex(), payCfg.getMode(), payType, payCfg.getPrefix(), payCfg.getSuffix());
        } else {
            // With neither channel loaded, the order is dispatched with status -2 and no dialog is
            // shown.
            payCfg.setStatus(-2);
            SdkManager.getManager().dispatchOrder(payCfg);
        }

    }

    public void showApproveCommonDialog() {
        // The dialog comes from a static field in ModuleRegistry. When that field is null, the
        // call does nothing.
        ApproveDialog commonDialog = ModuleRegistry.approveDialog;
        if (commonDialog != null) {
            commonDialog.show();
        }

    }

    public void orderPay(int type) {
        // Uses an empty order string.
        this.orderPay(type, "");
    }

    public void orderPay(int type, String order) {
        // The price is not supplied by the caller. It is the getMinVersion value of the fee item
        // whose id equals type. When the fee info or the item is missing, no payment starts and
        // nothing is reported.
        XmlConfigLoader jsonFeeInfo = getDefaultFeeInfo();
        if (jsonFeeInfo != null) {
            XmlConfigLoader.ConfigItem payCfg = jsonFeeInfo.findItemById(type);
            if (payCfg != null) {
                this.orderPay(type, payCfg.getMinVersion(), getDefaultPayType(), order);
            }
        }

    }

    public void orderPay(int type, int price) {
        // Both short overloads fill in getDefaultPayType() for the third argument.
        this.orderPay(type, price, getDefaultPayType(), "");
    }

    public void orderPay(int price, int type, String order) {
        this.orderPay(price, type, getDefaultPayType(), order);
    }

    public void orderPay(int price, int type, int order, String name) {
        // Same as the next overload, with an empty description.
        PayBridge.orderPay(price, type, order, name, "");
    }

    public void orderPay(int price, int type, int order, String name, String orderDesc) {
        PayBridge.orderPay(price, type, order, name, orderDesc);
    }

    public void orderPay(Map<String, Object> map) {
        if (map != null) {
            // When the map lacks the checked key, getDefaultPayType() is added to it. The caller's
            // map is modified in place, which is why the HashMap overload passes a copy.
            if (!map.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                int defaultMode = getDefaultPayType();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), defaultMode);
            }

            JSONObject json = new JSONObject(map);
            // The whole map, including any added entry, goes to PayBridge as one JSON string. A
            // null map is ignored.
            PayBridge.orderPayByJson(json.toString());
        }

    }

    public void orderPay(int index, int price, int payType, String orderName, String orderDesc, int count, String remark, String callback, String order, String extension) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 160));
        // Starts a new current order. Any info from an earlier order is dropped, even if its trade
        // id has not arrived yet.
        this.orderTempInfo = buildOrderParams(index, price, payType, orderName, orderDesc, count, remark, callback);
        // The tracking event carries the ids returned by az.hiHBtKjd() and az.XWrjhGAOUL()
        // together with the order fields.
        HashMap reportInfo = new HashMap();
        String DeviceID = az.hiHBtKjd();
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), DeviceID);
        String AppID = az.XWrjhGAOUL();
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), AppID);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), orderName);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 177), orderDesc);
        String OrderAmount = "" + price;
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 201), OrderAmount);
        OrderAmount = "" + count;
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), OrderAmount);
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 157), callback);
        String OrderRemark = "" + payType;
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 39), OrderRemark);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), remark);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), extension);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The timestamp is stored only in orderTempInfo, not in the event. It is therefore saved
        // into payMap only if a trade id later arrives.
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 89), timeStamp);
        TrackerDispatcher.getInstance().event(app.bootstrap.SdkManager.getSharedInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 226), reportInfo);
        // Registered before the payment starts, so the trade id returned for this order is caught.
        // When it arrives, the listener adds the id to the current order map and saves a copy
        // under that id in payMap. Ids that are null or one character or shorter are ignored, and
        // an empty current map saves nothing.
        this.setTradeIdListener(new SdkManager.PayCallback() {
            @Override
            public void onTradeIdReceived(PayOrder payCfg) {
                String tradeId = payCfg.getName();
                String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 95) + tradeId;
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 246), logMsg);
                if (tradeId != null && tradeId.length() > 1) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 198));
                    if (PayManager.peekPayMap(PayManager.this) != null && !PayManager.peekPayMap(PayManager.this).isEmpty()) {
                        PayManager.peekPayMap(PayManager.this).put(HexDecryptUtils.decrypt(new byte[]{}, 40), tradeId);
                        String saveMsg = Base64DecryptUtils.decrypt(new byte[]{}, 185) + tradeId;
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 249), saveMsg);
                        PayManager.this.putPayMap(tradeId, PayManager.peekPayMap(PayManager.this));
                    }
                }

            }

            @Override
            public void onFail() {
            }
        });
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 65));
        // Payment goes through orderPay(index, order), which takes the price from the fee config.
        // The price argument here only affects the recorded and reported info.
        this.orderPay(index, order);
    }


    public void orderPay(int payMode, final HashMap<String, String> params) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 204));
        String tempId = params.get(HexDecryptUtils.decrypt(new byte[]{}, 43));
        // Each field below is read with a default used when its key is absent. Integer.parseInt
        // throws NumberFormatException on a non-numeric value, which aborts the method before
        // anything is reported.
        int index = Integer.parseInt(tempId == null ? Base64DecryptUtils.decrypt(new byte[]{}, 194) : params.get(HexDecryptUtils.decrypt(new byte[]{}, 95)));
        String idMsg = HexDecryptUtils.decrypt(new byte[]{}, 91) + index;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 103), idMsg);
        tempId = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        int paySwitch = Integer.parseInt(tempId == null ? Base64DecryptUtils.decrypt(new byte[]{}, 103) : params.get(HexDecryptUtils.decrypt(new byte[]{}, 220)));
        String switchMsg = HexDecryptUtils.decrypt(new byte[]{}, 223) + paySwitch;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 39), switchMsg);
        tempId = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 114));
        // When no value is given, the pay type defaults to getDefaultPayType(), matching the other
        // overloads.
        int payType = Integer.parseInt(tempId == null ? String.valueOf(getDefaultPayType()) : params.get(HexDecryptUtils.decrypt(new byte[]{}, 227)));
        String typeMsg = Base64DecryptUtils.decrypt(new byte[]{}, 14) + payType;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 228), typeMsg);
        String orderConfig = params.get(HexDecryptUtils.decrypt(new byte[]{}, 48));
        orderConfig = orderConfig == null ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 122));
        String configMsg = HexDecryptUtils.decrypt(new byte[]{}, 147) + orderConfig;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 15), configMsg);
        String orderId = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 221));
        orderId = orderId == null ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 96));
        tempId = params.get(HexDecryptUtils.decrypt(new byte[]{}, 32));
        int paySwitch2 = Integer.parseInt(tempId == null ? Base64DecryptUtils.decrypt(new byte[]{}, 23) : params.get(HexDecryptUtils.decrypt(new byte[]{}, 186)));
        String switchMsg2 = HexDecryptUtils.decrypt(new byte[]{}, 79) + paySwitch2;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 221), switchMsg2);
        String orderConfig2 = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 98));
        orderConfig2 = orderConfig2 == null ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 154));
        String configMsg2 = HexDecryptUtils.decrypt(new byte[]{}, 50) + orderConfig2;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 186), configMsg2);
        String orderConfig3 = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        orderConfig3 = orderConfig3 == null ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 244));
        String configMsg3 = HexDecryptUtils.decrypt(new byte[]{}, 127) + orderConfig3;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 194), configMsg3);
        String configName2 = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 115));
        configName2 = configName2 == null ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        String nameMsg2 = Base64DecryptUtils.decrypt(new byte[]{}, 103) + configName2;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 28), nameMsg2);
        String attach = params.get(HexDecryptUtils.decrypt(new byte[]{}, 68));
        attach = attach == null ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        String attachMsg = HexDecryptUtils.decrypt(new byte[]{}, 125) + attach;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 107), attachMsg);
        String configName3 = params.get(HexDecryptUtils.decrypt(new byte[]{}, 196));
        configName3 = configName3 == null ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 38));
        String nameMsg3 = HexDecryptUtils.decrypt(new byte[]{}, 54) + configName3;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 3), nameMsg3);
        String configName4 = params.get(HexDecryptUtils.decrypt(new byte[]{}, 224));
        configName4 = configName4 == null ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 183));
        String nameMsg4 = Base64DecryptUtils.decrypt(new byte[]{}, 25) + configName4;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 31), nameMsg4);
        String payTag = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        payTag = payTag == null ? HexDecryptUtils.decrypt(new byte[]{}, 32) : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 82));
        String tagMsg = Base64DecryptUtils.decrypt(new byte[]{}, 168) + payTag;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 86), tagMsg);
        String extras = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 217));
        extras = extras == null ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 26));
        String extrasMsg = Base64DecryptUtils.decrypt(new byte[]{}, 229) + extras;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 42), extrasMsg);
        String nameMsg5;
        // A non-zero payMode makes the fee config win. The item matching index replaces the price
        // (paySwitch) and the name, writes both back into params, and fills in the URL when attach
        // is empty. A missing item ends the call with no payment. Missing fee info keeps the
        // values from params.
        if (payMode != 0) {
            nameMsg5 = Base64DecryptUtils.decrypt(new byte[]{}, 4) + payMode;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 30), nameMsg5);
            XmlConfigLoader jsonFeeInfo = getDefaultFeeInfo();
            if (jsonFeeInfo != null) {
                XmlConfigLoader.ConfigItem payCfg = jsonFeeInfo.findItemById(index);
                if (payCfg == null) {
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 181));
                    return;
                }

                paySwitch = payCfg.getMinVersion();
                configName3 = payCfg.getName();
                configName2 = Integer.toString(paySwitch);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 174), configName2);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), configName3);
                if (attach == null || attach.length() <= 0) {
                    nameMsg5 = payCfg.getUrl();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 249), nameMsg5);
                }
            }
        } else {
            nameMsg5 = HexDecryptUtils.decrypt(new byte[]{}, 81) + payMode;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 79), nameMsg5);
        }

        // The order map records paySwitch as price, orderConfig as name, orderId as description,
        // paySwitch2 as count, orderConfig2 as remark and orderConfig3 as callback.
        this.orderTempInfo = buildOrderParams(index, paySwitch, payType, orderConfig, orderId, paySwitch2, orderConfig2, orderConfig3);
        HashMap reportInfo = new HashMap();
        String deviceID = az.hiHBtKjd();
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 39), deviceID);
        String appID = az.XWrjhGAOUL();
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), appID);
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 213), orderConfig);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), orderId);
        String orderAmount = "" + paySwitch;
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), orderAmount);
        orderAmount = "" + paySwitch2;
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 0), orderAmount);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 51), orderConfig3);
        orderAmount = "" + payType;
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 28), orderAmount);
        reportInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 231), orderConfig2);
        reportInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), payTag);
        // Extras are parsed into the report and kept in the order map. If parsing throws, putAll
        // fails before the second put, so the extras are neither reported nor stored.
        if (extras != null && extras.length() > 0) {
            try {
                reportInfo.putAll(PrefsHelper.parseStringMap(extras));
                this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 28), extras);
            } catch (Exception e) {
                orderAmount = Base64DecryptUtils.decrypt(new byte[]{}, 105) + e.toString();
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 129), orderAmount);
            }
        }

        String timeStamp = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 181), timeStamp);
        TrackerDispatcher.getInstance().event(app.bootstrap.SdkManager.getSharedInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 5), reportInfo);
        // Same trade-id capture as in the other long overload, without its log lines.
        this.setTradeIdListener(new SdkManager.PayCallback() {
            @Override
            public void onTradeIdReceived(PayOrder payCfg) {
                String tradeId = payCfg.getName();
                if (tradeId != null && tradeId.length() > 1) {
                    if (PayManager.peekPayMap(PayManager.this) != null && !PayManager.peekPayMap(PayManager.this).isEmpty()) {
                        PayManager.peekPayMap(PayManager.this).put(HexDecryptUtils.decrypt(new byte[]{}, 176), tradeId);
                        PayManager.this.putPayMap(tradeId, PayManager.peekPayMap(PayManager.this));
                    }
                }

            }

            @Override
            public void onFail() {
            }
        });
        // A copy is passed because orderPay(Map) may add a default mode entry, and the caller's
        // params should not change.
        this.orderPay(new HashMap(params));
    }

    /**
     * Every value is stored as a String, so numbers read back from payMap or preferences must be
     * parsed.
     */
    private HashMap<String, String> buildOrderParams(int index, int price, int payType, String orderName, String orderDesc, int count, String remark, String callback) {
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 201));
        HashMap<String, String> orderMap = new HashMap<>();
        String orderId = "" + index;
        orderMap.put(HexDecryptUtils.decrypt(new byte[]{}, 11), orderId);
        orderId = "" + price;
        orderMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), orderId);
        orderMap.put(HexDecryptUtils.decrypt(new byte[]{}, 4), remark);
        String payTypeStr = "" + payType;
        orderMap.put(HexDecryptUtils.decrypt(new byte[]{}, 237), payTypeStr);
        orderMap.put(HexDecryptUtils.decrypt(new byte[]{}, 168), orderName);
        orderMap.put(HexDecryptUtils.decrypt(new byte[]{}, 225), orderDesc);
        String unite;
        String uniqueId;
        // 数量为0时不计算单价
        if (count == 0) {
            unite = "" + price;
            uniqueId = HexDecryptUtils.decrypt(new byte[]{}, 38);
        } else {
            // Integer division. For example, price 700 with count 3 stores "233" as the unit
            // price, and count 0 stores the full price under a different key.
            unite = "" + price / count;
            uniqueId = HexDecryptUtils.decrypt(new byte[]{}, 230);
        }

        orderMap.put(uniqueId, unite);
        String pluginId = "" + count;
        orderMap.put(HexDecryptUtils.decrypt(new byte[]{}, 231), pluginId);
        // A null callback is stored as the text "null", not as a missing value.
        pluginId = "" + callback;
        orderMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 217), pluginId);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 236));
        return orderMap;
    }

    public void putPayMap(String tradeId, HashMap<String, String> payInfo) {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 180));
        // Uses the same lazy reload as getPayGiftParam. If preferences hold nothing, an empty map
        // is created so the new entry can always be added.
        if (this.payMap == null || this.payMap != null && this.payMap.isEmpty()) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 160));
            this.payMap = PrefsHelper.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 67));
            if (this.payMap == null) {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 6));
                this.payMap = new HashMap<>();
            } else {
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 227));
            }
        }

        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 49));
        // Stores a shallow copy, so later clearing or rebuilding of orderTempInfo leaves the saved
        // entry unchanged.
        HashMap tempMap = (HashMap) payInfo.clone();
        this.payMap.put(tradeId, tempMap);
        HashMap datas = new HashMap();

        // Every entry, not just the new one, is rewritten to preferences, because
        // PrefsHelper.putMap stores the map as a whole.
        for (String key : this.payMap.keySet()) {
            HashMap<String, String> jsonObj = this.payMap.get(key);
            datas.put(key, new JSONObject(jsonObj));
        }

        if (!datas.isEmpty()) {
            PrefsHelper.putMap(HexDecryptUtils.decrypt(new byte[]{}, 118), datas);
        }

    }




    /**
      * 设置订单号回调接口
      */
    public void setTradeIdListener(SdkManager.PayCallback onPayCallback) {
        // Both long orderPay overloads call this before each payment, so the listener always
        // belongs to the order started most recently.
        PayBridge.setTradeIdListener(onPayCallback);
    }



    /**
      * 处理Activity的onCreate
      */
    public void activityOnCreate(Activity activity) {
        SdkManager.getManager().activityOnCreate(activity);
    }

    /**
      * 处理Activity的onStart
      */
    public void activityOnStart(Activity activity) {
        SdkManager.getManager().activityOnStart(activity);
    }

    /**
      * 处理Activity的onResume
      */
    public void activityOnResume(Activity activity) {
        SdkManager.getManager().activityOnResume(activity);
    }

    /**
      * 处理Activity的onPause
      */
    public void activityOnPause(Activity activity) {
        SdkManager.getManager().activityOnPause(activity);
    }

    /**
      * 处理Activity的onDestroy
      */
    public void activityOnDestroy(Activity activity) {
        SdkManager.getManager().activityOnDestroy(activity);
    }

    /**
      * 处理Activity的onActivityResult
      */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SdkManager.getManager().activityOnActivityResult(activity, requestCode, resultCode, intent);
    }

    /**
      * 处理Activity的onNewIntent
      */
    public void activityOnNewIntent(Intent intent) {
        SdkManager.getManager().activityOnNewIntent(intent);
    }

    /**
     * Receives 1, 0 or -1, as set in getUnshippedOrderListInThread, together with the JSON text
     * built there.
     */
    public interface UnshippedCallback {
        void onResult(int status, String info);
    }

}

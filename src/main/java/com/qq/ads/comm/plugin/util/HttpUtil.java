/*
 * Sends fire-and-forget HTTP GET requests. The sendGet overloads fill in defaults (high priority,
 * no headers, no callback) and all end in sendGetWithHeaders. That method drops empty URLs, builds
 * a GET request with optional headers, logs it, and submits it to NetworkManager's queue. When the
 * caller gives no callback, a callback that only logs is used.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.NetworkManager;
import com.qq.e.comm.plugin.net.RequestCallback;
import com.qq.e.comm.plugin.net.RequestTask;
import com.qq.e.comm.plugin.net.http.DefaultRequest;
import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

import java.util.Map;

/**
 * Description: Http请求工具类
 */
public class HttpUtil {
    /**
     * 发送Get请求
     */
    public static void sendGet(String url) {
        // Defaults to high priority.
        sendGet(url, true);
    }

    public static void sendGet(String url, boolean highPriority) {
        sendGet(url, highPriority, null);
    }

    public static void sendGet(String url, boolean highPriority, RequestCallback l) {
        sendGetWithHeaders(url, highPriority, null, l);
    }

    /**
     * 发送GET请求
     */
    public static void sendGetWithHeaders(final String url, boolean highPriority, Map<String, String> headers, RequestCallback l) {
        // A null or empty URL is logged and dropped, and no callback fires, so a caller's l
        // receives neither onResponse nor onError.
        if (TextUtils.isEmpty(url)) {
            Object[] args = {};
            AdLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193), args);
            return;
        }

        AdLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72) + url, new Object[0]);

        Request request = new DefaultRequest(url, Request.Method.GET, null);
        // Null headers means no headers are added.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        String log = AdLog.formatRequest(request);
        AdLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 112), log);

        // highPriority selects the High or Low queue priority. The default callback reads only the
        // status code and never the body.
        NetworkManager.getInstance().submit(request, highPriority ? RequestTask.Priority.High : RequestTask.Priority.Low, l == null ? new RequestCallback() {
            @Override
            public void onResponse(Request request, Response response) {
                String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 121) + url +
                        HexDecryptUtils.decrypt(new byte[]{}, 160) + response.getStatusCode();
                Object[] args = {};
                AdLog.debug(logStr, args);
            }

            @Override
            public void onError(Exception ex) {
                // ex.getMessage() may be null, and string concatenation then prints "null".
                String logStr = HexDecryptUtils.decrypt(new byte[]{}, 31) + url + HexDecryptUtils.decrypt(new byte[]{}, 57) + ex.getMessage();
                AdLog.debug(logStr);
            }
        } : l);
    }
}

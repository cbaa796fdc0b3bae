/*
 * Runs one ad fetch for the inherited request and index and reports through LoadCallback. It calls
 * onSuccess with the response, or onError with 20002 for a missing request, 20003 for a null
 * response and 20004 for any thrown exception. Whatever the outcome, a non-null request is
 * released afterwards, and a failure during release is only logged. The callback must be set
 * before run. Without one, the fetch and release still happen but nothing is reported.
 */
package com.jd.ad.sdk.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jd.ad.sdk.utils.AdLogger;

public class AdLoadTask extends BaseTask implements Runnable {
    @Override
    public void run() {
        try {
            if (request == null) {
                if (callback != null) {
                    callback.onError(20002,
                            Base64DecryptUtils.decrypt(new byte[]{}, 97));
                }
                // 数据有问题，直接返回
                return;
            }
            AdResponse response = request.fetchResponse(index);
            if (response == null) {
                if (callback != null) {
                    callback.onError(20003,
                            HexDecryptUtils.decrypt(new byte[]{}, 204));
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(response);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(20004,
                        e.getMessage());
            }
        } finally {
            // Also runs after the early return for a null response, so the request is released on
            // every path where it exists.
            if (request != null) {
                try {
                    request.release();
                } catch (Exception e) {
                    AdLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 181),
                            e.getMessage());
                }
            }
        }
    }

    public AdLoadTask(TaskParams params) {
        super(params);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public LoadCallback callback;

    /**
     * 加载结果回调
     */
    public interface LoadCallback {

        /**
         * 加载失败回调
         *
         * @param code 错误码
         * @param message 错误信息
         */
        void onError(int code, String message);

        /**
         * 加载成功回调
         *
         * @param response 广告返回结果
         */
        void onSuccess(AdResponse response);
    }
}

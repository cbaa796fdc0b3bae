/* Stand-in for the ad SDK's request callback (the SDK is not in this project). */
package com.qq.e.comm.plugin.net;

import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;

public interface RequestCallback {
    void onResponse(Request request, Response response);

    void onError(Exception e);
}

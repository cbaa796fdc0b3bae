/* Stand-in for the ad SDK's HTTP request (the SDK is not in this project). */
package com.qq.e.comm.plugin.net.http;

import java.util.Map;

public interface Request {
    enum Method {
        GET, POST
    }

    String getUrl();

    Method getMethod();

    byte[] getBody();

    Map<String, String> getHeaders();

    void addHeader(String name, String value);
}

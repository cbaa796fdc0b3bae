/* Stand-in for the ad SDK's HTTP response (the SDK is not in this project). */
package com.qq.e.comm.plugin.net.http;

public class Response {
    private final int statusCode;

    public Response(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}

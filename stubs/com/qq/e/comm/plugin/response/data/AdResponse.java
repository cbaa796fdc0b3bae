/* Stand-in for the ad SDK's ad response (the SDK is not in this project). */
package com.qq.e.comm.plugin.response.data;

public class AdResponse {
    public int code;

    public int getCode() {
        return code;
    }
}

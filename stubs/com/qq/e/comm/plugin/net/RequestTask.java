/* Stand-in for the ad SDK's request priorities (the SDK is not in this project). */
package com.qq.e.comm.plugin.net;

public class RequestTask {
    public enum Priority {
        High, Low
    }
}

/* Stand-in for the ad SDK's ad info record (the SDK is not in this project). */
package com.qq.e.comm.plugin.model;

public class AdInfo {
    public String id;
    public String content;
    public String[] urls;
    public String reportUrl;
    public String trackUrl;
    public String targetUrl;
}

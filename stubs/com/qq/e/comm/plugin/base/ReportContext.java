/* Stand-in for the ad SDK's report context (the SDK is not in this project): what a report is about. */
package com.qq.e.comm.plugin.base;

public interface ReportContext {
    String getPlacementId();
}

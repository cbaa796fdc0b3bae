// Stand-in for the JD ad SDK's task parameters (outside code): which request, which slot index.
package com.jd.ad.sdk.loader;

public class TaskParams {
    public AdRequest request;
    public int index;

    public TaskParams(AdRequest request, int index) {
        this.request = request;
        this.index = index;
    }
}

// Stand-in for the JD ad SDK's load task base (outside code): the request and the slot index a task loads.
package com.jd.ad.sdk.loader;

public abstract class BaseTask {
    public AdRequest request;
    public int index;

    public BaseTask(TaskParams params) {
        if (params != null) {
            this.request = params.request;
            this.index = params.index;
        }
    }
}

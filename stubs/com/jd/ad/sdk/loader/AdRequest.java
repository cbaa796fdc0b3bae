// Stand-in for the JD ad SDK's ad request (outside code): fetches the response for a slot index, then is released.
package com.jd.ad.sdk.loader;

public interface AdRequest {
    AdResponse fetchResponse(int index) throws Exception;

    void release();
}

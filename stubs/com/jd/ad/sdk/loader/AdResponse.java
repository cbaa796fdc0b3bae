// Stand-in for the JD ad SDK's ad response (outside code): the server's answer as it stands.
package com.jd.ad.sdk.loader;

public class AdResponse {
    public final String body;

    public AdResponse(String body) {
        this.body = body;
    }
}

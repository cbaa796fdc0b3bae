// Stand-in for the ad SDK's HTTP request description (outside code): URL, method, headers and body parameters.
package com.miui.zeus.mimo.sdk.server.http;

import java.util.ArrayList;
import java.util.List;

import app.download.api.StringPair;

public class HttpRequest {
    public enum Method {
        GET,
        POST
    }

    private final String url;
    private Method method = Method.GET;
    private final List<StringPair> headers = new ArrayList<>();
    private final List<StringPair> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    public void a(Method method) {
        this.method = method;
    }

    // adds a header
    public void a(String name, String value) {
        if (name != null && value != null) {
            headers.add(new StringPair(name, value));
        }
    }

    // adds a body parameter
    public void b(String name, String value) {
        if (name != null && value != null) {
            params.add(new StringPair(name, value));
        }
    }

    public String a() {
        return url;
    }

    public List<StringPair> b() {
        return headers;
    }

    public String c() {
        return method.name();
    }

    public Method d() {
        return method;
    }

    public String e() {
        return url;
    }

    public List<StringPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}

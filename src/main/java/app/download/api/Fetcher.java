/*
 * Sends a prepared HttpRequest and returns its response; ApiRequest calls it once per execute.
 */
package app.download.api;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

public interface Fetcher {

    CacheResponse execute(HttpRequest request);
}

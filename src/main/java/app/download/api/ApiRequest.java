/*
 * Runs one signed HTTP API call and turns its body into a typed result. execute stores the key and
 * secret, asks the subclass for a request via createRequest, adds a user-agent header, signs the
 * request, hands it to a Fetcher, then reads and parses the body. Any exception along the way
 * becomes a failure result with Error.EXCEPTION. Subclasses supply createRequest, parse and
 * getModuleName, and may override onResponseReceived to see the raw response before parsing.
 */
package app.download.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.core.util.AppLogger;
import app.core.util.UuidGenerator;
import app.io.StreamUtils;
import app.net.util.UrlSigner;

import org.json.JSONObject;

/**
 * T is the parsed response type; parseResponse relies on its isSuccess and hasContent checks to
 * pick the outcome.
 */
public abstract class ApiRequest<T extends BaseResponse> {

    /**
     * Overwritten on every execute call and read later by signRequest rather than passed as
     * parameters.
     */
    public String appKey;
    public String appSecret;

    public final String baseUrl;

    /**
     * A null or empty base URL throws IllegalArgumentException.
     */
    public ApiRequest(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        }
        this.baseUrl = baseUrl;
        System.currentTimeMillis();
    }

    public final ApiResult<T> request(Context context, String key, String secret) {
        return request(context, key, secret, null);
    }

    public final ApiResult<T> request(Context context, String key, String secret, JSONObject extra) {
        // Each call builds a new HttpUrlConnector as the Fetcher; execute accepts any Fetcher, so
        // another one can be supplied there.
        return execute(new HttpUrlConnector(), context, key, secret);
    }

    public void onResponseReceived(CacheResponse response, long requestTime) {
    }

    /**
     * Returns a fresh random id on each call, so every request carries a different value in the
     * header that prepareRequest sets.
     */
    public final String getUserAgent() {
        return UuidGenerator.randomId();
    }

    public final ApiResult<T> execute(Fetcher fetcher, Context context, String key, String secret) {
        try {
            // The credentials must be stored before signRequest runs, because it reads these
            // fields.
            appKey = key;
            appSecret = secret;
            HttpRequest request = createRequest();
            request = prepareRequest(request);
            signRequest(request);
            AppLogger.printInfo(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 136) + request.toString());
            // Taken after signing and just before the fetch, so onResponseReceived receives the
            // time the fetch began.
            long requestTime = System.currentTimeMillis();
            CacheResponse response = fetcher.execute(request);
            onResponseReceived(response, requestTime);
            return parseResponse(response);
        } catch (Exception e) {
            AppLogger.logError(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 159), e);
            return ApiResult.<T>failure(Error.EXCEPTION);
        }
    }

    public final String getLogTag() {
        return getModuleName() + HexDecryptUtils.decrypt(new byte[]{}, 238) + HexDecryptUtils.decrypt(new byte[]{}, 139);
    }

    /**
     * A null request is returned unchanged; signRequest then only logs a warning.
     */
    public final HttpRequest prepareRequest(HttpRequest request) {
        if (request == null) return null;
        final String userAgent = getUserAgent();
        request.b(HexDecryptUtils.decrypt(new byte[]{}, 45), userAgent);
        return request;
    }

    public abstract HttpRequest createRequest();

    /**
     * When the request is null or either credential is empty, it logs a warning and returns, and
     * the request goes out without key or signature headers. Otherwise the key header is added
     * first, then UrlSigner computes a signature from three request values and the secret, and
     * that signature is added as another header.
     */
    public final void signRequest(HttpRequest request) {
        if (request == null) {
            AppLogger.printWarning(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 138));
            return;
        }
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            AppLogger.printWarning(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 81));
            return;
        }
        request.b(Base64DecryptUtils.decrypt(new byte[]{}, 154), appKey);
        final String sign = UrlSigner.sign(request.c(), request.e(), request.f(), appSecret);
        request.b(Base64DecryptUtils.decrypt(new byte[]{}, 184), sign);
    }

    /**
     * Returns null when there is no response, no stream, or nothing was read. The bytes are
     * decoded with the platform default charset.
     */
    public final String readBody(CacheResponse response) {
        if (response == null || response.getStream() == null) {
            return null;
        }
        final byte[] bytes = StreamUtils.readAll(response.getStream());
        if (bytes == null) return null;
        final String body = new String(bytes);
        AppLogger.printInfo(getLogTag(), String.format(Base64DecryptUtils.decrypt(new byte[]{}, 182), body));
        return body;
    }

    /**
     * Checks run in a fixed order: an empty body gives NULL_RESPONSE, and a null from parse gives
     * INVALID_RESPONSE. A non-zero error code gives SERVER with the parsed object attached, and no
     * content gives NO_CONTENT. Only a response passing all four checks is a success.
     */
    public final ApiResult<T> parseResponse(CacheResponse response) {
        final String body = readBody(response);
        if (TextUtils.isEmpty(body)) {
            AppLogger.printWarning(getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 73));
            return ApiResult.<T>failure(Error.NULL_RESPONSE);
        }
        final T result = parse(body);
        if (result == null) {
            AppLogger.printWarning(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 4));
            return ApiResult.<T>failure(Error.INVALID_RESPONSE);
        }
        if (!result.isSuccess()) {
            AppLogger.printWarning(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 206) + result.getMessage());
            return ApiResult.of(result, Error.SERVER);
        }
        if (!result.hasContent()) {
            AppLogger.printWarning(getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 231));
            return ApiResult.of(result, Error.NO_CONTENT);
        }
        return ApiResult.success(result);
    }

    /**
     * A null return is reported by parseResponse as INVALID_RESPONSE.
     */
    public abstract T parse(String body);

    public abstract String getModuleName();
}

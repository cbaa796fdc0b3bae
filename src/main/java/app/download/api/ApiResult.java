/*
 * Holds either a result value or an error from an API call. The fields are public and final, so a
 * result never changes after it is built by a constructor or a static factory.
 */
package app.download.api;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {

    public final T value;
    public final Error error;

    public ApiResult(Error error) {
        this.value = null;
        this.error = error;
    }

    public ApiResult(T value) {
        this.value = value;
        this.error = null;
    }

    public ApiResult(T value, Error error) {
        this.value = value;
        this.error = error;
    }

    public static <T> ApiResult<T> success(T value) {
        return new ApiResult<>(value);
    }

    public static <T> ApiResult<T> of(T value, Error error) {
        return new ApiResult<>(value, error);
    }

    public static <T> ApiResult<T> failure(Error error) {
        return new ApiResult<>(error);
    }

    public T getValue() {
        return value;
    }

    /**
     * A result that carries both a value and an error, or has a null value, counts as failed.
     */
    public boolean isSuccess() {
        return value != null && error == null;
    }

    public Error getError() {
        return error;
    }
}

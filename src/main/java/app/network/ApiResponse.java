/*
 * Holds the outcome of one HTTP call: either a success value or an error body, together with the
 * status code and the response headers. Instances come only from the two static factories. The
 * status category is computed once in the constructor, so the success and retry checks only read
 * it.
 */
package app.network;

import android.content.Context;

import app.resources.ResourceIds2;
import com.calvinor.android.http.model.ErrorMessageResolver;
import com.calvinor.android.http.model.response.ErrorResponse;

import okhttp3.Headers;

public final class ApiResponse<T> {

    // The wrapped value
    private final T value;

    // The status code of the HTTP response
    private final int code;

    /**
     * Derived from code by ApiError.fromCode and may be null, in which case isSuccessful and
     * isRetryable both return false.
     */
    private final ApiError errorType;

    // Only filled in case of an error
    private final ErrorResponse error;
    private final Headers headers;

    private ApiResponse(final T value, final int code, final ErrorResponse error, final Headers headers) {
        this.value = value;
        this.code = code;
        this.errorType = ApiError.fromCode(code);
        this.error = error;
        this.headers = headers;
    }

    /**
     * Package-private, so only code in this package builds failures; value is left null.
     */
    static <T> ApiResponse<T> failure(final ErrorResponse error, final int code, final Headers headers) {
        return new ApiResponse<>(null, code, error, headers);
    }

    public static <T> ApiResponse<T> success(final T value, final int code, final Headers headers) {
        return new ApiResponse<>(value, code, null, headers);
    }

    public T getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    public ErrorResponse getError() {
        return error;
    }

    /**
     * Passes the error, which is null for successes, together with the default message resource id
     * and the status code.
     */
    public String getMessage(final Context context) {
        return ErrorMessageResolver.resolve(error, context, ResourceIds2.defaultErrorMessage, getCode());
    }

    public String getHeader(final String name) {
        return headers != null ? headers.get(name) : null;
    }

    public Headers getHeaders() {
        return headers;
    }

    /**
     * True for the codes ApiCall reads as a success (2xx and 3xx).
     */
    public boolean isSuccessful() {
        return errorType != null && (errorType.isSuccess() || errorType.isRedirect());
    }

    public boolean isRetryable() {
        return errorType != null && errorType.isRetryable();
    }
}

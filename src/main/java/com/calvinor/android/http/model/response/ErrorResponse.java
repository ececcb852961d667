package com.calvinor.android.http.model.response;

/**
 * The body of a failed call; the message is shown to the user when present.
 */
public final class ErrorResponse {
    private String message;

    public ErrorResponse() {
    }

    public String getMessage() {
        return message;
    }
}

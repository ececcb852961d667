package com.calvinor.android.http.model.response;

/**
 * The body of a failed call; the message is shown to the user when present.
 */
public final class ErrorResponse {
    private String message;

    public ErrorResponse() {
    }

    public ErrorResponse(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

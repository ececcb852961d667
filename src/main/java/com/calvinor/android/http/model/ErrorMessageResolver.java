package com.calvinor.android.http.model;

import android.content.Context;

import com.calvinor.android.http.model.response.ErrorResponse;

/**
 * Picks the text to show for a failed call.
 */
public final class ErrorMessageResolver {

    private ErrorMessageResolver() {
    }

    /**
     * The backend's message when it sent one; otherwise the default string, formatted with the
     * status code.
     */
    public static String resolve(final ErrorResponse error, final Context context, final int defaultMessageResId,
                                 final int code) {
        final String message = error != null ? error.getMessage() : null;
        if (message != null && !message.trim().isEmpty()) {
            return message;
        }
        return context.getString(defaultMessageResId, code);
    }
}

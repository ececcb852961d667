/*
 * The constructor keeps the comment it is given and getComment hands back that same object; null
 * passes through unchanged.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiComment;

/**
 * Wraps a comment the backend sent.
 */
public final class CommentResponse {
    private ApiComment comment;

    public CommentResponse(final ApiComment comment) {
        this.comment = comment;
    }

    public ApiComment getComment() {
        return comment;
    }
}

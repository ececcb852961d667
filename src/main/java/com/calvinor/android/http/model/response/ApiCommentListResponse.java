/*
 * Holds the comments of one backend reply as a list that the constructor stores and the getter
 * returns.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiComment;
import java.util.List;

/**
 * The comments the backend sent, as a list.
 */
public final class ApiCommentListResponse {
    private List<ApiComment> comments;

    public ApiCommentListResponse(final List<ApiComment> comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ApiComment> getComments() {
        return comments;
    }
}

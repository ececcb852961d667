/*
 * Stores the post passed at construction and returns that same reference from getPost, null
 * included.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiPost;

/**
 * Wraps a post the backend sent.
 */
public final class PostResponse {
    private ApiPost post;

    public PostResponse(final ApiPost post) {
        this.post = post;
    }

    public ApiPost getPost() {
        return post;
    }
}

/*
 * The constructor keeps the content it is given and getContent hands back that same object; null
 * passes through unchanged.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiContent;

/**
 * Wraps a content the backend sent.
 */
public final class ContentResponse {
    private ApiContent content;

    public ContentResponse(final ApiContent content) {
        this.content = content;
    }

    public ApiContent getContent() {
        return content;
    }
}

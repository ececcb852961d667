/*
 * Stores the link passed at construction and returns that same reference from getLink, null
 * included.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiLink;

/**
 * Wraps a link the backend sent.
 */
public final class LinkResponse {
    private ApiLink link;

    public LinkResponse(final ApiLink link) {
        this.link = link;
    }

    public ApiLink getLink() {
        return link;
    }
}

package com.calvinor.android.http.model.request;

/**
 * The body of the global search: the text typed, and which page of results (from 0) of what size.
 */
public final class SearchRequest {
    public final String query;
    public final int page;
    public final int pageSize;

    public SearchRequest(String query, int page, int pageSize) {
        this.query = query;
        this.page = page;
        this.pageSize = pageSize;
    }
}

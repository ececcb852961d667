package com.calvinor.android.http.model.request;

/**
 * Asks for the organisation's streams, as many as pageSize.
 */
public final class StreamListRequest {
    private final int pageSize;

    public StreamListRequest(final int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
}

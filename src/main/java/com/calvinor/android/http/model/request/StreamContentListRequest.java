package com.calvinor.android.http.model.request;

/**
 * Asks for a page of one stream's content: from the cursor a previous page gave (null for the
 * first page), as many as pageSize, of the given members' posts only when members is not null.
 */
public final class StreamContentListRequest {
    private final String stream;
    private final String cursor;
    private final int pageSize;
    private final java.util.List<String> members;

    public StreamContentListRequest(final String stream, final String cursor, final int pageSize,
            final java.util.List<String> members) {
        this.stream = stream;
        this.cursor = cursor;
        this.pageSize = pageSize;
        this.members = members;
    }

    public String getStream() {
        return stream;
    }

    public String getCursor() {
        return cursor;
    }

    public int getPageSize() {
        return pageSize;
    }

    public java.util.List<String> getMembers() {
        return members;
    }
}

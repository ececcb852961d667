package com.calvinor.android.http.model.request;

/**
 * Asks for one page of communities whose title matches the query (null for all), from the cursor
 * of the page before (null for the first); followed limits it to the communities one follows.
 */
public final class CommunityListRequest {
    private final String query;
    private final int pageSize;
    private final String cursor;
    private final boolean followed;

    public CommunityListRequest(final String query, final int pageSize, final String cursor, final boolean followed) {
        this.query = query;
        this.pageSize = pageSize;
        this.cursor = cursor;
        this.followed = followed;
    }

    public String getQuery() {
        return query;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean getFollowed() {
        return followed;
    }
}

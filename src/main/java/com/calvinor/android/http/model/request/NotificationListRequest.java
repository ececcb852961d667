package com.calvinor.android.http.model.request;

/**
 * Asks for one page of the user's notifications: all of them or only the unread ones, the page
 * after the cursor of the last one (the first page without it).
 */
public final class NotificationListRequest {
    private final boolean unreadOnly;
    private final String cursor;
    private final int pageSize;

    public NotificationListRequest(final boolean unreadOnly, final String cursor, final int pageSize) {
        this.unreadOnly = unreadOnly;
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    public boolean getUnreadOnly() {
        return unreadOnly;
    }

    public String getCursor() {
        return cursor;
    }

    public int getPageSize() {
        return pageSize;
    }
}

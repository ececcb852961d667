package com.calvinor.android.http.model.request;

import java.util.List;

/**
 * Asks to mark the user's notifications of these ids as read.
 */
public final class NotificationMarkAsReadRequest {
    private List<String> ids;

    public NotificationMarkAsReadRequest(final List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }
}

package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiNotification;
import java.util.List;

/**
 * One page of the user's notifications, newest first, and the cursor of the next page (none after
 * the last).
 */
public final class ApiNotificationGroupListResponse {
    private List<ApiNotification> items;
    private String nextCursor;

    public List<ApiNotification> getItems() {
        return items;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}

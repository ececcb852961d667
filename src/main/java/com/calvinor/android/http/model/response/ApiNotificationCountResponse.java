package com.calvinor.android.http.model.response;

/**
 * How many of the user's notifications are unread.
 */
public final class ApiNotificationCountResponse {
    private int count;

    public int getCount() {
        return count;
    }
}

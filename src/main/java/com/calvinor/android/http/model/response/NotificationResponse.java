/*
 * The constructor keeps the notification it is given and getNotification returns that same object;
 * no setter exists, and a null given comes back null.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiNotification;

/**
 * Wraps a notification the backend sent.
 */
public final class NotificationResponse {
    private ApiNotification notification;

    public NotificationResponse(final ApiNotification notification) {
        this.notification = notification;
    }

    public ApiNotification getNotification() {
        return notification;
    }
}

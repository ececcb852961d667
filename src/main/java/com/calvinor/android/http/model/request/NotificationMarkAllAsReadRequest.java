package com.calvinor.android.http.model.request;

/**
 * Asks to mark all the user's notifications as read; the backend knows the user by the call's
 * token, so the body says nothing more.
 */
public final class NotificationMarkAllAsReadRequest {
}

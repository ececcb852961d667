package com.calvinor.android.http.model;

/**
 * A notification the backend sent. No code of the app reads its fields yet.
 */
public final class ApiNotification {
}

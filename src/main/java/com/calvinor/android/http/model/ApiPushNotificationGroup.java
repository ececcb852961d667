package com.calvinor.android.http.model;

/**
 * The notification a push brings: its id, the title and the text shown in the system
 * notification.
 */
public final class ApiPushNotificationGroup {
    private final String id;
    private final String title;
    private final String body;

    public ApiPushNotificationGroup(final String id, final String title, final String body) {
        this.id = id;
        this.title = title;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ApiPushNotificationGroup(id=" + id + ", title=" + title + ", body=" + body + ")";
    }
}

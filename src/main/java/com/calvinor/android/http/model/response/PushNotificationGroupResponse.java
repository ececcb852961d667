package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiPushNotificationGroup;

/**
 * Wraps a group of push notifications the backend sent.
 */
public final class PushNotificationGroupResponse {
    private ApiPushNotificationGroup group;

    public PushNotificationGroupResponse(final ApiPushNotificationGroup group) {
        this.group = group;
    }

    public ApiPushNotificationGroup getGroup() {
        return group;
    }
}

package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiUserProfile;

/**
 * The reply of the profile endpoint: the user's profile.
 */
public final class ApiUserProfileResponse {
    private ApiUserProfile user;

    public ApiUserProfileResponse(final ApiUserProfile user) {
        this.user = user;
    }

    public ApiUserProfile getUser() {
        return user;
    }
}

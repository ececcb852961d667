/*
 * Stores the user passed at construction and returns that same reference from getUser, null
 * included.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiUser;

/**
 * Wraps a user the backend sent.
 */
public final class UserResponse {
    private ApiUser user;

    public UserResponse(final ApiUser user) {
        this.user = user;
    }

    public ApiUser getUser() {
        return user;
    }
}

package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiOrganizationToken;

/**
 * The reply of the token exchange: one organisation's token.
 */
public final class ApiOrganizationTokenResponse {
    private ApiOrganizationToken token;

    public ApiOrganizationTokenResponse(final ApiOrganizationToken token) {
        this.token = token;
    }

    public ApiOrganizationToken getToken() {
        return token;
    }
}

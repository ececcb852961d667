package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiOrganizationToken;
import java.util.List;

/**
 * The reply of a login: one token for each organisation of the user.
 */
public final class ApiOrganizationTokenListResponse {
    private List<ApiOrganizationToken> tokens;

    public ApiOrganizationTokenListResponse(final List<ApiOrganizationToken> tokens) {
        this.tokens = tokens;
    }

    public List<ApiOrganizationToken> getTokens() {
        return tokens;
    }
}

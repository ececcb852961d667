/*
 * Holds the identity providers of one backend reply as a list that the constructor stores.
 */
package com.calvinor.android.http.model.response;

import com.calvinor.android.http.model.ApiIdentityProvider;
import java.util.List;

/**
 * The identity providers a user can sign in with.
 */
public final class ApiIdentityProviderListResponse {
    private List<ApiIdentityProvider> providers;

    public ApiIdentityProviderListResponse(final List<ApiIdentityProvider> providers) {
        this.providers = providers;
    }

    /**
     * Returns the stored list itself, so a change made through it shows in this response.
     */
    public List<ApiIdentityProvider> getProviders() {
        return providers;
    }
}

/*
 * Carries what a sign-in with an identity provider's returned code needs: the code, the provider's
 * type and id, and the state value, each stored by the constructor and read back through a getter.
 */
package com.calvinor.android.http.model.request;

import com.calvinor.android.http.model.ApiIdentityProviderType;

/**
 * Signs in with the code an identity provider handed back.
 */
public final class LoginRequest {
    private String code;
    /**
     * Typed as ApiIdentityProviderType, while providerId beside it is plain text.
     */
    private ApiIdentityProviderType providerType;
    private String state;
    private String providerId;

    public LoginRequest(final String code, final ApiIdentityProviderType providerType, final String state, final String providerId) {
        this.code = code;
        this.providerType = providerType;
        this.state = state;
        this.providerId = providerId;
    }

    public String getCode() {
        return code;
    }

    public ApiIdentityProviderType getProviderType() {
        return providerType;
    }

    public String getState() {
        return state;
    }

    public String getProviderId() {
        return providerId;
    }
}

// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import java.util.List;

/** What a silent token request asks for: the account, the authority and the scopes. */
public final class AcquireTokenSilentParameters {
    private final IAccount account;
    private final String authority;
    private final List<String> scopes;
    private final SilentAuthenticationCallback callback;

    private AcquireTokenSilentParameters(Builder builder) {
        account = builder.account;
        authority = builder.authority;
        scopes = builder.scopes;
        callback = builder.callback;
    }

    public IAccount getAccount() {
        return account;
    }

    public String getAuthority() {
        return authority;
    }

    public List<String> getScopes() {
        return scopes;
    }

    /** Null for the synchronous request. */
    public SilentAuthenticationCallback getCallback() {
        return callback;
    }

    /**
     * This builder offers no forceRefresh or claims setting, unlike the MSAL builder, which
     * accepts both through forceRefresh and withClaims.
     */
    public static final class Builder {
        private IAccount account;
        private String authority;
        private List<String> scopes;
        private SilentAuthenticationCallback callback;

        public Builder forAccount(IAccount account) {
            this.account = account;
            return this;
        }

        public Builder fromAuthority(String authority) {
            this.authority = authority;
            return this;
        }

        public Builder withScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder withCallback(SilentAuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public AcquireTokenSilentParameters build() {
            return new AcquireTokenSilentParameters(this);
        }
    }
}

// Stand-in for the Microsoft Authentication Library (MSAL), which is not served here (see README, "Stand-ins").
package com.microsoft.identity.client;

import android.app.Activity;

import java.util.List;

/** What an interactive sign-in asks for: the account (by login hint), the authority and the scopes. */
public final class SignInParameters {
    private final Activity activity;
    private final String loginHint;
    private final String authority;
    private final List<String> scopes;
    private final AuthenticationCallback callback;

    private SignInParameters(Builder builder) {
        activity = builder.activity;
        loginHint = builder.loginHint;
        authority = builder.authority;
        scopes = builder.scopes;
        callback = builder.callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Activity getActivity() {
        return activity;
    }

    /** Null when no account was named. */
    public String getLoginHint() {
        return loginHint;
    }

    /** Null when the application's default authority is meant. */
    public String getAuthority() {
        return authority;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public AuthenticationCallback getCallback() {
        return callback;
    }

    public static final class Builder {
        private Activity activity;
        private String loginHint;
        private String authority;
        private List<String> scopes;
        private AuthenticationCallback callback;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withLoginHint(String loginHint) {
            this.loginHint = loginHint;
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

        public Builder withCallback(AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public SignInParameters build() {
            return new SignInParameters(this);
        }
    }
}

package com.calvinor.android.http.model;

/**
 * One way to sign in to an organisation; loginUrl is the page that starts it.
 */
public final class ApiIdentityProvider {
    private String id;
    private String name;
    private ApiIdentityProviderType type;
    private String organizationId;
    private String loginUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ApiIdentityProviderType getType() {
        return type;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }
}

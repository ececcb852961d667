package com.calvinor.android.http.model.request;

/**
 * Asks for the login urls of an organisation, by its slug.
 */
public final class IdentityProviderListFromSlugRequest {
    private String slug;

    public IdentityProviderListFromSlugRequest(final String slug) {
        this.slug = slug;
    }

    public String getSlug() {
        return slug;
    }
}

package com.calvinor.android.http.model;

/**
 * How an identity provider signs people in; sent by name as the providerType of a login.
 */
public enum ApiIdentityProviderType {
    EMAIL,
    MICROSOFT,
    GOOGLE,
    SAML
}

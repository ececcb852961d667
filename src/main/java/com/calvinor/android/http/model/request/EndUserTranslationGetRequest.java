package com.calvinor.android.http.model.request;

/**
 * Asks for a text of the organisation translated into the language {@code targetLang}; {@code force}
 * asks again for a text translated before.
 */
public final class EndUserTranslationGetRequest {
    private final String organizationId;
    private final String text;
    private final String targetLang;
    private final boolean force;

    public EndUserTranslationGetRequest(String organizationId, String text, String targetLang, boolean force) {
        this.organizationId = organizationId;
        this.text = text;
        this.targetLang = targetLang;
        this.force = force;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getText() {
        return text;
    }

    public String getTargetLang() {
        return targetLang;
    }

    public boolean getForce() {
        return force;
    }
}

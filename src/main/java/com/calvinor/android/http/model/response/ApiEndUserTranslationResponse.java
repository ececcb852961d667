package com.calvinor.android.http.model.response;

/**
 * A text translated: the translation and the language it is in.
 */
public final class ApiEndUserTranslationResponse {
    private String text;
    private String lang;

    public String getText() {
        return text;
    }

    public String getLang() {
        return lang;
    }
}

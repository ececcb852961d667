package com.calvinor.android.http.model;

import java.util.List;

import localization.LocalizedString;

/**
 * A media file stored by the backend: its files (one per language), texts, folder and where it is
 * kept.
 */
public final class ApiMedia {
    private String id;
    private String title;
    private LocalizedString mainTitle;
    private LocalizedString description;
    private List<ApiMediaFile> files;
    private String docPath;
    private ApiProviderType documentKind;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LocalizedString getMainTitle() {
        return mainTitle;
    }

    public LocalizedString getDescription() {
        return description;
    }

    public List<ApiMediaFile> getFiles() {
        return files;
    }

    public String getDocPath() {
        return docPath;
    }

    public ApiProviderType getDocumentKind() {
        return documentKind;
    }
}

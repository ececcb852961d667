package com.calvinor.android.http.model.request;

/**
 * Asks the backend where a file may be uploaded: its format and name, whether an existing file of
 * that name is replaced, and the folder and path it goes to.
 */
public final class MediaUploadUrlRequest {
    private final String formatName;
    private final String name;
    private final boolean overrideName;
    private final String parentPath;
    private final String path;

    public MediaUploadUrlRequest(final String formatName, final String name, final boolean overrideName,
                                 final String parentPath, final String path) {
        this.formatName = formatName;
        this.name = name;
        this.overrideName = overrideName;
        this.parentPath = parentPath;
        this.path = path;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getName() {
        return name;
    }

    public boolean getOverrideName() {
        return overrideName;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getPath() {
        return path;
    }
}

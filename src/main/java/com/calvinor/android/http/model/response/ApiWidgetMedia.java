package com.calvinor.android.http.model.response;

import java.util.Map;

/**
 * A picture or file of a widget: its id, title by language code, address, type, file name, size in
 * bytes and when it last changed (ISO-8601).
 */
public final class ApiWidgetMedia {
    private String id;
    private Map<String, String> title;
    private String url;
    private String mimeType;
    private String fileName;
    private Long size;
    private String updatedAt;

    public String getId() {
        return id;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getSize() {
        return size;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}

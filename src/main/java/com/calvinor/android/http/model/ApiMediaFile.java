/*
 * Holds one language's file of a stored media. The class has no constructor or setters that fill
 * its fields, and code only reads them through getters.
 */
package com.calvinor.android.http.model;

/**
 * One language's file of a media stored by the backend.
 */
public final class ApiMediaFile {
    private String path;
    /**
     * The size is a boxed Long, so a missing size reads as null, not zero, and unboxing it
     * unchecked would throw.
     */
    private Long size;
    private String language;
    private String url;
    private String mimeType;
    private String checksum;
    private String fileName;
    private String hash;
    private String title;
    /**
     * The sort order is boxed in the same way, so a file with no order returns null.
     */
    private Integer sortOrder;

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    public String getLanguage() {
        return language;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHash() {
        return hash;
    }

    public String getTitle() {
        return title;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }
}

package com.calvinor.android.http.model.request;

/**
 * Asks for a page of the entries of one app directory: the directory's id, the cursor of the page
 * (none for the first) and at most how many entries.
 */
public final class AppDirectoryEntryListRequest {
    private final String directory;
    private final String cursor;
    private final Integer maxResults;

    public AppDirectoryEntryListRequest(String directory, String cursor, Integer maxResults) {
        this.directory = directory;
        this.cursor = cursor;
        this.maxResults = maxResults;
    }

    public String getDirectory() {
        return directory;
    }
}

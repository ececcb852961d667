package com.calvinor.android.http.model.response;

import java.util.List;
import java.util.Map;

/**
 * A page of the organization's app directories, each with its name and description by language
 * code, and the cursor of the next page (none on the last).
 */
public final class ApiAppDirectoryListResponse {
    private List<Directory> items;
    private String nextCursor;

    public List<Directory> getItems() {
        return items;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public static final class Directory {
        private String id;
        private Map<String, String> name;
        private Map<String, String> description;

        public String getId() {
            return id;
        }

        public Map<String, String> getName() {
            return name;
        }

        public Map<String, String> getDescription() {
            return description;
        }
    }
}

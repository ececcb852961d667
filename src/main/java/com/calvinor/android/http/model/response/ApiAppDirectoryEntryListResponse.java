package com.calvinor.android.http.model.response;

import com.calvinor.android.features.app.directory.data.model.DbAppDirectoryEntryType;

import java.util.List;
import java.util.Map;

/**
 * A page of an app directory's entries and the cursor of the next page (none on the last). An
 * entry is a link (a web page, or another app's link) or an installed extension's micro-app, with
 * its name by language code.
 */
public final class ApiAppDirectoryEntryListResponse {
    private List<Entry> items;
    private String nextCursor;

    public List<Entry> getItems() {
        return items;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public static final class Entry {
        private String id;
        private Map<String, String> name;
        private DbAppDirectoryEntryType type;
        private String url;
        private String appId;

        public String getId() {
            return id;
        }

        public Map<String, String> getName() {
            return name;
        }

        public DbAppDirectoryEntryType getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getAppId() {
            return appId;
        }
    }
}

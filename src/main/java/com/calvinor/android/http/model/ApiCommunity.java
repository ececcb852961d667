package com.calvinor.android.http.model;

import java.util.List;
import java.util.Map;

/**
 * A community as the backend gives it: its id and title, the tags its posts may carry, and for a
 * closed community the person's membership of it (NONE, PENDING or MEMBER).
 */
public final class ApiCommunity {
    private String uid;
    private String title;
    private List<ApiTag> tags;
    private String membership;

    public String getMembership() {
        return membership;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public List<ApiTag> getTags() {
        return tags;
    }

    /** A tag: its id and its name by language code. */
    public static final class ApiTag {
        private String uid;
        private Map<String, String> names;

        public String getUid() {
            return uid;
        }

        public Map<String, String> getNames() {
            return names;
        }
    }
}

package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * The mobile configurations of an organisation for one app (package name) and user.
 */
public final class ApiMobileConfigurationListResponse {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One setting of the configuration, as a key and its value.
     */
    public static final class Item {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

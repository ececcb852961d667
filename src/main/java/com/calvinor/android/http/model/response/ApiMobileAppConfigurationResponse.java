package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * An organisation's mobile apps, for the package names asked for: each with what its deep links
 * are made from.
 */
public final class ApiMobileAppConfigurationResponse {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One app: its link domain, the pages a link falls back to, and the title and image of a
     * shared link.
     */
    public static final class Item {
        private String organizationId;
        private String packageName;
        private String dynamicLinkDomain;
        private String fallbackUrl;
        private String iosBundleId;
        private String iosFallbackUrl;
        private String socialTitle;
        private String socialImageUrl;

        public String getOrganizationId() {
            return organizationId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getDynamicLinkDomain() {
            return dynamicLinkDomain;
        }

        public String getFallbackUrl() {
            return fallbackUrl;
        }

        public String getIosBundleId() {
            return iosBundleId;
        }

        public String getIosFallbackUrl() {
            return iosFallbackUrl;
        }

        public String getSocialTitle() {
            return socialTitle;
        }

        public String getSocialImageUrl() {
            return socialImageUrl;
        }
    }
}

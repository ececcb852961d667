package app.upload;

import app.url.QueryParameters;

/**
 * Builds a path from two Strings, and builds a URL from a decoded resource, a platform and
 * QueryParameters.
 */
public interface UrlBuilder {
    public abstract String buildPath(String parentLen, String exception);
    public abstract String buildUrl(String decodedResource, String platform, QueryParameters qs);
}

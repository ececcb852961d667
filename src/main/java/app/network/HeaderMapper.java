/*
 * Turns a string map into OkHttp Headers, one header per entry, in the map's iteration order.
 */
package app.network;

import okhttp3.Headers;

import java.util.Map;

public abstract class HeaderMapper {

    public static final Headers toHeaders(final Map values) {
        return buildHeaders(values);
    }

    private static final Headers buildHeaders(final Map values) {
        final Headers.Builder builder = new Headers.Builder();
        // Non-String entries fail with ClassCastException here.
        for (final Map.Entry<String, String> entrySet : ((Map<String, String>) values).entrySet()) {
            builder.add(entrySet.getKey(), entrySet.getValue());
        }
        return builder.build();
    }
}

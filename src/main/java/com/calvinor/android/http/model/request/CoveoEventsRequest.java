package com.calvinor.android.http.model.request;

import java.util.List;

/**
 * A batch of search analytics events (each a {@link CoveoEventRequest}).
 */
public final class CoveoEventsRequest {
    private final List<Object> events;

    public CoveoEventsRequest(List<Object> events) {
        this.events = events;
    }
}

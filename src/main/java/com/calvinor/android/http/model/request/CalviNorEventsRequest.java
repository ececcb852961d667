package com.calvinor.android.http.model.request;

import java.util.List;
import java.util.Map;

/**
 * One batch of analytics events, with the sessions they happened in. Times are ISO-8601 UTC text.
 */
public final class CalviNorEventsRequest {
    private final String batchId;
    private final List<Session> sessions;
    private final List<Event> events;

    public CalviNorEventsRequest(final String batchId, final List<Session> sessions, final List<Event> events) {
        this.batchId = batchId;
        this.sessions = sessions;
        this.events = events;
    }

    public static final class Session {
        private final String id;
        private final String startedAt;

        public Session(final String id, final String startedAt) {
            this.id = id;
            this.startedAt = startedAt;
        }
    }

    public static final class Event {
        private final String id;
        private final String sessionId;
        private final String type;
        private final String createdAt;
        private final Map<String, String> properties;

        public Event(final String id, final String sessionId, final String type, final String createdAt,
                     final Map<String, String> properties) {
            this.id = id;
            this.sessionId = sessionId;
            this.type = type;
            this.createdAt = createdAt;
            this.properties = properties;
        }
    }
}

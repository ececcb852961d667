package com.calvinor.android.http.model.request;

import java.util.List;
import java.util.Map;

/**
 * One batch of analytics events, with the sessions they happened in. Times are ISO-8601 UTC text.
 * An event records an {@link Action}: its type and properties.
 */
public final class CalviNorEventRequest {
    private final String batchId;
    private final List<Session> sessions;
    private final List<Event> events;

    public CalviNorEventRequest(final String batchId, final List<Session> sessions, final List<Event> events) {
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

    /** What the app reports as one event: its type and its properties. */
    public abstract static class Action {
        private final String type;
        private final Map<String, Object> properties;

        private Action(final String type, final Map<String, Object> properties) {
            this.type = type;
            this.properties = properties;
        }

        public String getType() {
            return type;
        }

        public Map<String, Object> getProperties() {
            return properties;
        }

        /** A screen shown or a thing done, its name under "type" among its properties. */
        public static final class MobileAction extends Action {
            public MobileAction(final Map<String, Object> properties) {
                super("MOBILE_ACTION", properties);
            }
        }

        /** The block {@code blockId} of the kind {@code blockType} came into view. */
        public static final class Impression extends Action {
            public Impression(final String blockId, final String blockType) {
                super("IMPRESSION", Map.of("blockId", blockId, "blockType", blockType));
            }
        }
    }
}

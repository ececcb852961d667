package com.calvinor.android.http.model.response;

import java.util.List;

/**
 * The events asked for by id, each with the signed-in person's registration status as the backend
 * writes it (GOING, NOT_GOING, MAYBE, UNANSWERED).
 */
public final class ApiEventListResponse {
    private List<Event> items;

    public List<Event> getItems() {
        return items;
    }

    public static final class Event {
        private String id;
        private String registrationStatus;

        public String getId() {
            return id;
        }

        public String getRegistrationStatus() {
            return registrationStatus;
        }
    }
}

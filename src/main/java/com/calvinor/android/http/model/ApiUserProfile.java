/*
 * Holds a user's profile within an organisation as read from the backend: id, e-mail, first and
 * last name, display name and image address, each read through a getter and none set by this
 * class.
 */
package com.calvinor.android.http.model;

/**
 * A user's profile within an organisation.
 */
public final class ApiUserProfile {
    private String id;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * Kept apart from firstName and lastName; nothing here builds one from the others.
     */
    private String displayName;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

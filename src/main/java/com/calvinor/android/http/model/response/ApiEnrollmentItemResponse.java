package com.calvinor.android.http.model.response;

/**
 * One item of a person's enrollment in a learning journey: its title and description, what it
 * links to (type ARTICLE, SPACE, VIDEO or WEB_PAGE, with the resource's id or the page's url), the
 * person's status (NOT_STARTED, IN_PROGRESS, COMPLETED) and its due date (ISO-8601), if any.
 */
public final class ApiEnrollmentItemResponse {
    private String id;
    private String enrollmentId;
    private String journeyId;
    private String journeyName;
    private String title;
    private String description;
    private String type;
    private String resourceId;
    private String url;
    private String status;
    private String dueDate;

    public String getId() {
        return id;
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public String getJourneyName() {
        return journeyName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }
}

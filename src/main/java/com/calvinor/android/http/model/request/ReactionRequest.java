package com.calvinor.android.http.model.request;

/**
 * A reaction of one kind (THUMBS_UP, HEART, ...) on a resource (a POST or a COMMENT, by its id):
 * ADD or REMOVE it, or, with no operation, add it where it isn't and remove it where it is.
 */
public final class ReactionRequest {
    private final String resourceType;
    private final String resourceId;
    private final String reactionType;
    private final String operation;

    public ReactionRequest(final String resourceType, final String resourceId, final String reactionType,
            final String operation) {
        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.reactionType = reactionType;
        this.operation = operation;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getReactionType() {
        return reactionType;
    }

    public String getOperation() {
        return operation;
    }
}

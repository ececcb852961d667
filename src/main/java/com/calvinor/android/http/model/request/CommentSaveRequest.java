package com.calvinor.android.http.model.request;

/**
 * A comment to save: the post it is on (content), the comment it answers (parent, if any), the
 * comment it replaces the text of (uid, if any), and its text.
 */
public final class CommentSaveRequest {
    private final String uid;
    private final String content;
    private final String parent;
    private final String text;

    public CommentSaveRequest(final String uid, final String content, final String parent, final String text) {
        this.uid = uid;
        this.content = content;
        this.parent = parent;
        this.text = text;
    }
}

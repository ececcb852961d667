/*
 * Action that writes a comment's new text and pinned flag through LocalStore.updateRow, then
 * delivers the boolean it returns as an UpdateCommentResult that callers read with isSuccess.
 */
package app.comments;

import app.action.Action;
import app.action.BaseAction;

import storage.LocalStore;

public final class UpdateCommentAction extends Action {

    private final LocalStore localStore;

    public UpdateCommentAction(LocalStore localStore, UpdateCommentRequest updateCommentRequest) {
        super(updateCommentRequest);
        this.localStore = localStore;
    }

    /**
     * run casts its params to UpdateCommentRequest; any other request type throws
     * ClassCastException.
     */
    @Override
    protected void run(BaseAction.Request request) {
        updateComment((UpdateCommentRequest) request);
    }

    protected void updateComment(UpdateCommentRequest updateCommentRequest) {
        final String commentId = updateCommentRequest.getCommentId();
        final String text = updateCommentRequest.getText();
        final boolean pinned = updateCommentRequest.isPinned();
        // A false from updateRow still arrives as a normal result, so callers must check isSuccess
        // instead of waiting for an error.
        final boolean updateRow = this.localStore.updateRow(commentId, text, pinned);
        deliverResult(new UpdateCommentResult(updateRow));
    }

    /**
     * Text and pinned travel together, so every update sends both values to the store, even when
     * only one of them changed.
     */
    public static final class UpdateCommentRequest implements Action.Request {

        private final String commentId;
        private final String text;
        private final boolean pinned;

        public UpdateCommentRequest(String commentId, String text, boolean isPinned) {
            this.commentId = commentId;
            this.text = text;
            this.pinned = isPinned;
        }

        public String getCommentId() {
            return this.commentId;
        }

        public String getText() {
            return this.text;
        }

        public boolean isPinned() {
            return this.pinned;
        }
    }

    public static final class UpdateCommentResult implements BaseAction.Result {

        private final boolean success;

        public UpdateCommentResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return this.success;
        }
    }
}

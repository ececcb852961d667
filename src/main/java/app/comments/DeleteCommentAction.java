/*
 * Action that sends a comment id, a document id and a force flag to LocalStore.updateFlag, then
 * delivers the boolean it returns as a DeleteCommentResult. run casts its params to
 * DeleteCommentRequest, so any other request type throws ClassCastException.
 */
package app.comments;

import app.action.Action;
import app.action.BaseAction;

import storage.LocalStore;

public final class DeleteCommentAction extends Action {

    private final LocalStore localStore;

    public DeleteCommentAction(LocalStore localStore, DeleteCommentRequest request) {
        super(request);
        this.localStore = localStore;
    }

    public static final class DeleteCommentRequest implements Action.Request {

        private final String commentId;
        private final String documentId;
        private final boolean force;

        public DeleteCommentRequest(String commentId, String documentId, boolean force) {
            this.commentId = commentId;
            this.documentId = documentId;
            this.force = force;
        }

        /**
         * Private, but deleteComment can still call it, because Java lets the enclosing class use
         * a nested class's private members.
         */
        private String getDocumentId() {
            return this.documentId;
        }

        public String getCommentId() {
            return this.commentId;
        }

        public boolean isForce() {
            return this.force;
        }
    }

    public static final class DeleteCommentResult implements BaseAction.Result {

        private final boolean success;

        public DeleteCommentResult(boolean success) {
            this.success = success;
        }
    }

    @Override
    protected void run(BaseAction.Request params) {
        deleteComment((DeleteCommentRequest) params);
    }

    protected void deleteComment(DeleteCommentRequest request) {
        String documentId = request.getDocumentId();
        String commentId = request.getCommentId();
        boolean force = request.isForce();

        // A false from the store is not turned into an error: it reaches the callback as an
        // ordinary result carrying success false.
        boolean success = this.localStore.updateFlag(commentId, documentId, force);

        // Emit result
        deliverResult(new DeleteCommentResult(success));
    }
}

/*
 * Action that writes a comment's hidden flag through LocalStore.setFlag, then delivers an empty
 * HideCommentResult.
 */
package app.comments;

import app.action.Action;
import app.action.BaseAction;

import storage.LocalStore;

public final class HideCommentAction extends Action {

    private final LocalStore localStore;

    public HideCommentAction(LocalStore localStore, HideCommentRequest request) {
        super(request);
        this.localStore = localStore;
    }


    public static final class HideCommentRequest implements Action.Request {

        private final String commentId;
        private final boolean hidden;

        public HideCommentRequest(String commentId, boolean hidden) {

            this.commentId = commentId;
            this.hidden = hidden;
        }

        public String getCommentId() {
            return this.commentId;
        }

        public boolean isHidden() {
            return this.hidden;
        }
    }

    /**
     * Carries no data; receiving it only signals that setFlag returned without throwing.
     */
    public static final class HideCommentResult implements BaseAction.Result {
    }

    @Override
    protected void run(BaseAction.Request params) {
        hideComment((HideCommentRequest) params);
    }

    protected void hideComment(HideCommentRequest request) {

        // Any value setFlag returns is ignored, so the empty result follows every call that does
        // not throw; the callback cannot tell whether a row changed.
        localStore.setFlag(request.getCommentId(), request.isHidden());
        deliverResult(new HideCommentResult());
    }
}

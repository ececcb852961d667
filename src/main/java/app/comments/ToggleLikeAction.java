/*
 * Action that sends a comment id and a target liked state to LocalStore.queryFlag and maps the
 * LikeResult. Failure forwards its error to deliverError, and Success delivers an empty
 * ToggleLikeResult.
 */
package app.comments;

import app.action.Action;
import app.action.BaseAction;
import app.data.LikeResult;

import storage.LocalStore;

public final class ToggleLikeAction extends Action {

    private final LocalStore localStore;

    public static final class ToggleLikeRequest implements Action.Request {
        private final String commentId;
        private final boolean liked;

        public ToggleLikeRequest(String commentId, boolean liked) {
            this.commentId = commentId;
            this.liked = liked;
        }

        public String getCommentId() {
            return this.commentId;
        }

        public boolean isLiked() {
            return this.liked;
        }
    }

    public static final class ToggleLikeResult implements BaseAction.Result {
    }

    public ToggleLikeAction(LocalStore localStore, ToggleLikeRequest request) {
        super(request);
        this.localStore = localStore;
    }

    /**
     * run casts its params to ToggleLikeRequest; any other request type throws ClassCastException.
     */
    @Override
    protected void run(BaseAction.Request params) {
        toggleLike((ToggleLikeRequest) params);
    }

    protected void toggleLike(ToggleLikeRequest params) {
        final String commentId = params.getCommentId();
        // liked is the state the caller wants and is passed on as is; nothing here reads the
        // current state or flips it.
        final boolean liked = params.isLiked();
        final LikeResult req = this.localStore.queryFlag(commentId, liked);
        // Only the Failure and Success subtypes are handled; each one produces exactly one
        // callback.
        if (req instanceof LikeResult.Failure) {
            deliverError(((LikeResult.Failure) req).getError());
        } else if (req instanceof LikeResult.Success) {
            deliverResult(new ToggleLikeResult());
        }
    }
}

/*
 * Posts a new comment. It requires a non-null OwnerConfig from AccountScreen and asks LocalStore
 * to create the comment from the request's document and repository. On success it stores the
 * mapped comment in CommentStore and tracks its author. Failures become PostCommentFailure values
 * sent through deliverError, with a message and a retry hint, while success delivers
 * PostCommentResult(true). Unlike the other comment actions it extends BaseAction directly, and it
 * wraps the ContentItemStore it is given in its own DocumentCache.
 */
package app.comments;

import android.content.Context;

import analytics.TrackingManager;

import com.calvinor.android.http.model.ApiComment;

import app.account.AccountScreen;
import app.account.model.OwnerConfig;
import app.action.Action;
import app.action.BaseAction;
import app.items.ContentItemStore;
import app.comments.mapping.CommentItemMapper;
import app.comments.model.Document;
import app.comments.model.LocalizedItemHolder;
import app.data.CreateResult;
import app.documents.SecuredRepository;
import app.resources.ResourceIds2;
import app.result.UserImageUrlBuilder;
import app.tracking.events.CommentAuthor;
import app.upload.PathDecoder;
import app.upload.PathEncoder;
import video.VideoThumbnailUrlBuilder;
import storage.LocalStore;

public final class PostCommentAction extends BaseAction {

    private final Context context;
    private final AccountScreen accountScreen;
    private final LocalStore localStore;
    private final CommentStore commentStore;
    private final TrackingManager tracker;
    private final PathEncoder pathEncoder;
    private final PathDecoder pathDecoder;
    private final UserImageUrlBuilder userImageUrlBuilder;
    private final VideoThumbnailUrlBuilder thumbnailUrlBuilder;
    private final DocumentCache documentCache;

    public static final class PostCommentRequest implements Action.Request {
        /**
         * postComment reads this field directly as request.author. It is both the parent passed to
         * the comment mapper and, when it is Unknown, the id source for cache invalidation.
         */
        private final ContentParent author;
        private final Document document;
        private final SecuredRepository locale;

        public PostCommentRequest(ContentParent author, Document document, SecuredRepository locale) {
            this.author = author;
            this.document = document;
            this.locale = locale;
        }

        public Document getDocument() {
            return document;
        }

        /**
         * Passed together with the document to LocalStore.createRequest.
         */
        public SecuredRepository locale() {
            return locale;
        }
    }

    public static final class PostCommentResult implements BaseAction.Result {
        private final boolean posted;

        public PostCommentResult(boolean posted) {
            this.posted = posted;
        }
    }

    /**
     * Sent through deliverError rather than deliverResult. isRetryable is false when no account
     * state exists; otherwise it copies the store failure's own flag.
     */
    public static final class PostCommentFailure implements BaseAction.Result {
        private final String message;
        private final boolean isRetryable;

        public PostCommentFailure(String message, boolean suggestRetry) {
            this.message = message;
            this.isRetryable = suggestRetry;
        }

        public String getMessage() {
            return this.message;
        }

        public boolean isRetryable() {
            return this.isRetryable;
        }
    }

    public PostCommentAction(Context context, AccountScreen accountScreen, LocalStore localStore, CommentStore commentStore, TrackingManager tracker, PathEncoder pathEncoder, PathDecoder pathDecoder, UserImageUrlBuilder userImageUrlBuilder, VideoThumbnailUrlBuilder thumbnailUrlBuilder, ContentItemStore cache, PostCommentRequest request) {
        super(request);
        this.context = context;
        this.accountScreen = accountScreen;
        this.localStore = localStore;
        this.commentStore = commentStore;
        this.tracker = tracker;
        this.pathEncoder = pathEncoder;
        this.pathDecoder = pathDecoder;
        this.userImageUrlBuilder = userImageUrlBuilder;
        this.thumbnailUrlBuilder = thumbnailUrlBuilder;
        // Each action builds its own DocumentCache around the ContentItemStore passed in.
        this.documentCache = new DocumentCache(cache);
    }

    /**
     * Maps the created ApiComment using the current user's id and the parent. It tracks the author
     * when the mapper supplies one, then upserts the holder into CommentStore.
     */
    private void savePosted(String userId, ContentParent author, ApiComment comment) {
        LocalizedItemHolder itemHolder = CommentItemMapper.map(comment, this.pathEncoder, this.pathDecoder, this.userImageUrlBuilder, this.thumbnailUrlBuilder, userId, author);
        CommentAuthor commentAuthor = itemHolder.getAuthor();
        // The mapper may return no author; tracking is then skipped, but the comment is still
        // stored.
        if (commentAuthor != null) {
            this.tracker.track(commentAuthor);
        }
        this.commentStore.upsert(itemHolder);
    }

    @Override
    protected void run(BaseAction.Request params) {
        postComment((PostCommentRequest) params);
    }

    protected void postComment(PostCommentRequest request) {
        final OwnerConfig state = this.accountScreen.getState();
        // Without account state there is no user id to post as. The action fails before touching
        // the store, with a localized message and no retry suggested.
        if (state == null) {
            deliverError(new PostCommentFailure(this.context.getString(ResourceIds2.error_no_account), false));
            return;
        }

        final Document document = request.getDocument();
        final SecuredRepository locale = request.locale();
        // The store's failure message and retry hint are forwarded unchanged in the failure
        // branch.
        final CreateResult result = this.localStore.createRequest(document, locale);
        if (result instanceof CreateResult.Failure) {
            final CreateResult.Failure failure = (CreateResult.Failure) result;
            deliverError(new PostCommentFailure(failure.getMessage(), failure.isRetryable()));
        } else if (result instanceof CreateResult.Success) {
            // Only an Unknown parent has its cached documents invalidated, by the parent's id, and
            // this happens before the new comment is saved.
            if (request.author instanceof ContentParent.Unknown) {
                this.documentCache.invalidate(request.author.getId());
            }
            // state was checked non-null above, so its user id is available here. Saving happens
            // before the success result is delivered, so the comment is already stored when the
            // callback runs.
            savePosted(state.getUser().getId(), request.author, ((CreateResult.Success) result).getComment());
            deliverResult(new PostCommentAction.PostCommentResult(true));
        }
    }

}

/*
 * Entry point for comment work. Each action method builds one Action around the shared LocalStore
 * and the other collaborators it needs. It then hands that action to an ActionExecutor with the
 * caller's callback and returns the action, so the caller keeps a handle to it. Loading goes
 * through loadScheduler, while likes, edits, deletes, hides and posts go through scheduler; these
 * are two executors supplied as separate constructor arguments. createState instead returns a
 * ClientComponent LiveData for one id string, built from the load executor, the account screen and
 * the rendering and path helpers.
 */
package app.comments;

import android.content.Context;

import analytics.TrackingManager;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import app.account.AccountScreen;
import app.action.Action;
import app.action.ActionExecutor;
import app.action.BaseAction;
import app.items.ContentItemStore;
import app.core.DispatcherProvider;
import language.LanguageProvider;
import markdown.MarkdownRenderer;
import app.result.UserImageUrlBuilder;
import app.core.Clock;
import app.upload.PathDecoder;
import app.upload.PathEncoder;
import video.VideoThumbnailUrlBuilder;

import java.util.Map;

import storage.LocalStore;

public final class CommentActions {

    private final Map states = new ArrayMap();
    private final Map loaders = new ArrayMap();
    private final Map creators = new ArrayMap();
    private final Map updaters = new ArrayMap();
    private final Context context;
    private final AccountScreen accountScreen;
    private final MarkdownRenderer markdownRenderer;
    private final PathDecoder pathDecoder;
    private final PathEncoder pathEncoder;
    private final VideoThumbnailUrlBuilder thumbnailUrlBuilder;
    private final UserImageUrlBuilder userImageUrlBuilder;
    private final LocalStore localStore;
    private final CommentStore commentStore;
    private final TrackingManager tracker;
    private final LanguageProvider languageProvider;
    private final DispatcherProvider dispatcher;
    private final Clock clock;
    /**
     * Executor for the write actions: toggleLike, updateComment, deleteComment, hideComment and
     * postComment.
     */
    private final ActionExecutor scheduler;
    /**
     * Executor for loadComment and for the ClientComponent that createState builds; it is filled
     * from the constructor's loaderScheduler argument.
     */
    private final ActionExecutor loadScheduler;
    /**
     * Only PostCommentAction receives this store, and it wraps the store in its own DocumentCache.
     */
    private final ContentItemStore cache;

    public CommentActions(
            Context context,
            AccountScreen accountScreen,
            MarkdownRenderer markdownRenderer,
            PathDecoder pathDecoder,
            PathEncoder pathEncoder,
            VideoThumbnailUrlBuilder thumbnailUrlBuilder,
            UserImageUrlBuilder userImageUrlBuilder,
            LocalStore localStore,
            CommentStore commentStore,
            TrackingManager tracker,
            DispatcherProvider dispatcher,
            LanguageProvider languageProvider,
            Clock clock,
            ActionExecutor scheduler,
            ActionExecutor loaderScheduler,
            ContentItemStore cache
    ) {
        super();
        this.context = context;
        this.accountScreen = accountScreen;
        this.markdownRenderer = markdownRenderer;
        this.pathDecoder = pathDecoder;
        this.pathEncoder = pathEncoder;
        this.thumbnailUrlBuilder = thumbnailUrlBuilder;
        this.userImageUrlBuilder = userImageUrlBuilder;
        this.localStore = localStore;
        this.commentStore = commentStore;
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.languageProvider = languageProvider;
        this.clock = clock;
        this.scheduler = scheduler;
        this.loadScheduler = loaderScheduler;
        this.cache = cache;
    }

    /**
     * Returns a new ClientComponent on every call and keeps no reference to it here, so two calls
     * with the same id give two separate LiveData objects.
     */
    public LiveData createState(String str) {
        return new ClientComponent(
                this.loadScheduler,
                this.accountScreen,
                this.localStore,
                this.markdownRenderer,
                this.pathDecoder,
                this.pathEncoder,
                this.thumbnailUrlBuilder,
                str
        );
    }

    /**
     * Only loading needs the markdown renderer, path codecs and thumbnail builder, because it
     * turns stored rows into a rendered LocalizedFileHolder. execute is called before the return,
     * so the returned action has already been passed to the executor.
     */
    public LoadCommentAction loadComment(
            LoadCommentAction.LoadCommentRequest request,
            Action.Callback callback
    ) {
        final LoadCommentAction loadCommentAction = new LoadCommentAction(
                markdownRenderer,
                pathDecoder,
                pathEncoder,
                thumbnailUrlBuilder,
                localStore,
                request);
        loadScheduler.execute(loadCommentAction, callback);
        return loadCommentAction;
    }


    /**
     * Toggling likes, updating, deleting and hiding need only the LocalStore, and all four run on
     * scheduler.
     */
    public ToggleLikeAction toggleLike(ToggleLikeAction.ToggleLikeRequest toggleLike, Action.Callback resultCallback) {
        final ToggleLikeAction action = new ToggleLikeAction(this.localStore, toggleLike);
        scheduler.execute(action, resultCallback);
        return action;
    }

    public UpdateCommentAction updateComment(UpdateCommentAction.UpdateCommentRequest updateComment, Action.Callback callback) {
        final UpdateCommentAction action = new UpdateCommentAction(this.localStore, updateComment);
        scheduler.execute(action, callback);
        return action;
    }

    public DeleteCommentAction deleteComment(DeleteCommentAction.DeleteCommentRequest deleteComment, Action.Callback callback) {
        final DeleteCommentAction action = new DeleteCommentAction(this.localStore, deleteComment);
        scheduler.execute(action, callback);
        return action;
    }

    public HideCommentAction hideComment(HideCommentAction.HideCommentRequest hideComment, Action.Callback callback) {
        final HideCommentAction action = new HideCommentAction(this.localStore, hideComment);
        scheduler.execute(action, callback);
        return action;
    }

    /**
     * Takes the BaseAction callback type, matching PostCommentAction, which extends BaseAction
     * rather than Action. It gets the widest set of dependencies: the context for error text, the
     * account screen for the current user, CommentStore and the tracker for saving and reporting
     * the new comment, and the content cache.
     */
    public PostCommentAction postComment(PostCommentAction.PostCommentRequest request, BaseAction.Callback callback) {
        final PostCommentAction action = new PostCommentAction(this.context,
                this.accountScreen,
                this.localStore,
                this.commentStore,
                this.tracker,
                this.pathEncoder,
                this.pathDecoder,
                this.userImageUrlBuilder,
                this.thumbnailUrlBuilder,
                this.cache,
                request);
        scheduler.execute(action, callback);
        return action;
    }
}

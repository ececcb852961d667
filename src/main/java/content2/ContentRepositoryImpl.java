/*
 * Serves widget, stream and content data by turning each load call into a SyncRequest for a newly
 * built syncer, or by querying and updating content-provider URIs through
 * MAMContentResolverManagement. Methods that check session.getState() return a Failure, or return
 * nothing, before any request or tracking when it is null. Resolver change notifications arrive on
 * main-looper ContentObservers and go out to per-key ObserverSet instances held in maps. The
 * resolver observer is registered for the first DataSetObserver of a key and removed after the
 * last one. Generic LocalStore calls are forwarded to an inner CommentSync delegate, which calls
 * back into this class for resolver access and content refreshes.
 */
package content2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.account.AccountScreen;

import analytics.SyncEvent;

import app.comments.model.Document;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.request.ContentActionRequest;
import com.calvinor.android.http.model.request.LikeRequest;
import com.calvinor.android.http.model.request.WidgetMandatoryReadDataRequest;
import com.calvinor.android.http.model.response.ApiWidgetMandatoryReadDataResponse;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import common.CollectionUtils;
import language.LanguageProvider;

import contract.ContentContract;
import contract.ContentWidgetContract;
import contract.StreamConfigurationContract;

import app.core.Clock;

import database.ContentValuesUtils;
import database.CursorChecks;
import database.CursorQuery;
import database.CursorValues;
import database.GroupingCursor;
import database.HandlerContentObserver;
import database.ObserverSet;

import app.documents.SearchResult;
import app.documents.SecuredRepository;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import media.GalleryMapper;
import app.media.LocalizedDocumentUploader;
import media.Site;

import app.network.ApiClient;
import app.network.ApiResponse;

import persistence.MandatoryReadPersister;

import predicates.CursorPredicates;

import app.model.ref.ItemRef;

import app.resources.ResourceIds2;

import results.ContentDetailsResult;
import results.EndpointInterceptor;
import app.data.LikeResult;
import results.MediaUrlBuilder;
import results.MandatoryReadResult;
import results.RenderingType;
import app.data.CreateResult;
import results.StreamListResult;
import results.WidgetPlayResult;
import results.WidgetVideoResult;

import storage.BaseLocalStore;
import storage.LocalStore;

import streams.FluentStream;
import streams.StreamCollectors;

import sync.CacheGate;
import sync.SyncRequest;

import syncers.CommentsSyncer;
import syncers.ComponentFactoryKt;
import syncers.ContentDetailsSyncer;
import syncers.ContentListSyncer;
import syncers.IframeSyncer;
import syncers.ImageGallerySyncer;
import syncers.LearningType;
import syncers.MandatoryReadSyncer;
import syncers.PlaySyncer;
import syncers.StreamListSyncer;
import syncers.VideoSyncer;

import tracking.AnalyticsTracker;

import app.upload.LinkResolver;
import app.upload.MediaProcessor;
import app.upload.MediaTransformer;
import app.upload.PathDecoder;
import app.upload.PathEncoder;

import video.VideoThumbnailUrlBuilder;

/**
 * Every syncer is constructed inside the method that uses it, with the same context, apiClient,
 * contentResolver, cacheGate, analyticsTracker and syncState, so no syncer instance is kept
 * between calls.
 */
public final class ContentRepositoryImpl implements ContentRepository {

    /**
     * Read only through getState(). A null state makes the guarded methods return a Failure, or
     * simply return, before doing any work.
     */
    private final AccountScreen session;
    private final ApiClient apiClient;
    private final ContentResolver contentResolver;
    private final Context context;
    private final LanguageProvider languageProvider;
    private final CacheGate cacheGate;
    private final PathEncoder pathEncoder;
    /**
     * The CommentSync built in the constructor. Every LocalStore method on this class that is not
     * content-specific is forwarded to it unchanged.
     */
    private final LocalStore delegate;
    /**
     * Maps a content id to the ObserverSet of DataSetObservers for like changes. The map is
     * raw-typed, so every read casts. An entry exists only while its set has at least one
     * observer, because the unregister path removes empty sets.
     */
    private final Map likeObservers = new androidx.collection.ArrayMap();
    /**
     * Maps a content id to the ContentObserver registered on that content's URI. It is kept so the
     * same instance can be passed to unregisterContentObserver once the matching ObserverSet
     * empties.
     */
    private final Map likeContentObservers = new androidx.collection.ArrayMap();
    /**
     * Observers of the whole stream-configuration tree. All of them share the single
     * contentChangeObserver, so there is no per-key map here.
     */
    private final ObserverSet allContentObservable = new ObserverSet();
    private final AnalyticsTracker analyticsTracker;
    private final Clock syncState;
    /**
     * Maps a content id to the ObserverSet used by registerContentObserver. It is paired with
     * commentContentObservers in the same way that likeObservers is paired with
     * likeContentObservers.
     */
    private final Map commentObservers = new androidx.collection.ArrayMap();
    private final Map commentContentObservers = new androidx.collection.ArrayMap();

    public ContentRepositoryImpl(AccountScreen session, ApiClient apiClient, ContentResolver cr,
            Context context, CacheGate cacheGate, LocalizedDocumentUploader documentUploader,
            MediaTransformer mediaTransformer, MediaProcessor mediaProcessor,
            PathEncoder pathEncoder,
            LanguageProvider languageProvider, LinkResolver linkResolver,
            AnalyticsTracker analyticsTracker, Clock syncState,
            PathDecoder pathDecoder,
            VideoThumbnailUrlBuilder videoThumbnailUrlBuilder) {
        this.session = session;
        this.apiClient = apiClient;
        contentResolver = cr;
        this.context = context;
        this.languageProvider = languageProvider;
        this.pathEncoder = pathEncoder;
        this.cacheGate = cacheGate;
        this.analyticsTracker = analyticsTracker;
        this.syncState = syncState;

        // Built after the fields are assigned, so it receives the resolver that is already set.
        // Because CommentSync is an inner class, it can also call refreshContentDetails on this
        // instance.
        this.delegate = new CommentSync(session, apiClient, contentResolver, context, languageProvider,
                cacheGate, analyticsTracker, syncState, documentUploader, mediaTransformer, mediaProcessor,
                linkResolver, pathDecoder, pathEncoder, videoThumbnailUrlBuilder);
    }

    /**
     * One resolver observer for every stream observer. It is built with a main-looper Handler, and
     * its onChange fans out to allContentObservable whatever URI changed. The instance never
     * changes, so register and unregister always refer to the same object.
     */
    private final ContentObserver contentChangeObserver = new HandlerContentObserver(new Handler(
            Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            allContentObservable.notifyChanged();
        }
    };

    /**
     * Builds a resolver observer bound to one content id. It looks up the ObserverSet when a
     * change arrives instead of capturing it. If the set has already been removed, the null check
     * turns a late change into a no-op.
     */
    private ContentObserver createLikeObserver(final String contentId) {
        return new HandlerContentObserver(new Handler(
                Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                ObserverSet observable = (ObserverSet) likeObservers.get(contentId);
                if (observable != null) {
                    observable.notifyChanged();
                }
            }
        };
    }

    /**
     * Same pattern as createLikeObserver, but it reads commentObservers, so it serves the
     * registerContentObserver path.
     */
    private ContentObserver createCommentObserver(final String contentId) {
        return new HandlerContentObserver(new Handler(
                Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                ObserverSet observable = (ObserverSet) commentObservers.get(contentId);
                if (observable != null) {
                    observable.notifyChanged();
                }
            }
        };
    }

    /**
     * Downloads one page of a stream configuration's content, at most 20 entries. The cursor and
     * contentListIds are added only when present, so a first unfiltered page sends just the
     * configuration id and the page size. The STREAM_CONTENT_LIST event is tracked before the sync
     * runs.
     */
    private MediaUrlBuilder loadStreamConfigurationContent(
            String streamConfigurationId,
            @Nullable String cursor,
            @Nullable List<String> contentListIds) {

        // Checked first, so an unauthenticated call neither tracks an event nor builds a syncer.
        if (session.getState() == null) {
            return new MediaUrlBuilder.Failure(
                    "Owner not authenticated");
        }

        SyncRequest requestBuilder = SyncRequest.create(SyncRequest.Type.STREAM_CONTENT_LIST)
                .withDirection(
                        SyncRequest.Direction.DOWNLOAD)
                .putString("key:streamConfigurationId",
                        streamConfigurationId)
                .putInt("key:maxResults", 20);

        // The builder is reassigned from each put call, so later additions build on the returned
        // request.
        if (cursor != null) {
            requestBuilder = requestBuilder.putString("key:cursor", cursor);
        }

        // A list that CollectionUtils.isEmpty reports as empty is left out entirely instead of
        // being sent as a filter.
        if (!CollectionUtils.isEmpty(contentListIds)) {
            requestBuilder = requestBuilder.putList("key:contentListIds", contentListIds);
        }

        analyticsTracker.track(SyncEvent.forType(
                SyncEvent.Type.STREAM_CONTENT_LIST));

        return LearningType.create(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState)
                .sync(requestBuilder, new SyncResult());
    }

    /**
     * Shared by loadStreamList and loadStreamListPage. Pages hold at most 5 streams, fewer than
     * the 20 entries used for a configuration's content. The optional arguments follow the same
     * add-only-if-present rule as loadStreamConfigurationContent.
     */
    private StreamListResult loadStreamPage(
            @Nullable String cursor,
            @Nullable List<String> streamListIds) {

        if (session.getState() == null) {
            return new StreamListResult.Failure(
                    "Owner not authenticated");
        }

        SyncRequest requestBuilder = SyncRequest.create(SyncRequest.Type.STREAM_LIST)
                .withDirection(
                        SyncRequest.Direction.DOWNLOAD)
                .putInt("key:maxResults", 5);

        if (cursor != null) {
            requestBuilder = requestBuilder.putString("key:cursor", cursor);
        }

        if (!CollectionUtils.isEmpty(streamListIds)) {
            requestBuilder = requestBuilder.putList("key:streamListIds", streamListIds);
        }

        analyticsTracker.track(SyncEvent.forType(
                SyncEvent.Type.STREAM_LIST));

        return StreamListSyncer.create(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState)
                .sync(requestBuilder, new SyncResult());
    }

    /**
     * Unlike the content-list loads, this one puts the cursor unconditionally, even when it is
     * null. includeUrls is sent under the key:enablePersistence key. The raw sync result is
     * converted to a SearchResult by Site.from with pathEncoder.
     */
    @Override
    public SearchResult loadWidgetFiles(
            String containerId, boolean includeUrls,
            int max, String cursor, String widgetId) {
        SyncRequest builder =
                SyncRequest.create(SyncRequest.Type.WIDGET_FILE_LIST)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putString("key:widgetId", widgetId)
                        .putString("key:lang", languageProvider.getLanguage().getCode())
                        .putBoolean("key:enablePersistence",
                                includeUrls)
                        .putInt("key:maxResults", max)
                        .putString("key:cursor", cursor);
        ComponentFactoryKt component =
                new ComponentFactoryKt(context, apiClient, cacheGate, analyticsTracker,
                        contentResolver, syncState);
        return Site.from(
                component.sync(builder, new SyncResult()), pathEncoder);
    }

    @Override
    public MediaUrlBuilder loadContentQuery(
            @Nullable String containerId,
            String widgetId, @Nullable List<String> customContentTypeIds,
            @Nullable List<String> instanceIds, @Nullable Boolean isFeaturedOnly,
            @Nullable Boolean isOnlyFeatureFeeds, int max,
            @Nullable String metadataIds,
            @Nullable String cursor,
            @Nullable List<String> previousContentIds,
            @Nullable String sortOrder,
            @Nullable List<String> tagIds) {
        // Recomputed on every call by mapping each entry of ApiContent.ALLOWED_CONTENT_TYPES
        // through ApiContentType.TO_RAW, so the request always carries the full allowed set in raw
        // form.
        List<String> allowedRestContentTypes =
                FluentStream.of(
                        ApiContent.ALLOWED_CONTENT_TYPES)
                        .map(ApiContentType.TO_RAW)
                        .collect(StreamCollectors.toList());

        // Every filter is put as given, nulls included, along with the current language code. Only
        // the cursor below is conditional, so a first page omits key:cursor.
        SyncRequest requestBuilder =
                SyncRequest.create(SyncRequest.Type.CONTENT_QUERY)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putList("key:contentTypes", allowedRestContentTypes)
                        .putList("key:customContentTypeIds",
                                customContentTypeIds)
                        .putList("key:instanceIds", instanceIds)
                        .putBoolean("key:isFeaturedOnly", isFeaturedOnly)
                        .putString("key:lang", languageProvider.getLanguage().getCode())
                        .putBoolean(
                                "key:isOnlyFeatureFeeds",
                                isOnlyFeatureFeeds)
                        .putInt("key:maxResults", max)
                        .putString("key:metadataIds", metadataIds)
                        .putList("key:previousContentIds",
                                previousContentIds)
                        .putString("key:sortOrder", sortOrder)
                        .putList("key:tagIds", tagIds)
                        .putString("key:widgetId", widgetId);
        if (cursor != null) {
            requestBuilder = requestBuilder.putString("key:cursor", cursor);
        }
        // Uses the same ContentListSyncer as loadContentList. The two methods differ only in
        // request type and in which filter keys they send.
        return ContentListSyncer.create(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState)
                .sync(requestBuilder, new SyncResult());
    }

    /**
     * Forwarded to the delegate, as are all the other generic LocalStore methods in this class.
     */
    @Override
    public void setFlag(String table, boolean value) {
        delegate.setFlag(table, value);
    }

    /**
     * Same request shape as loadWidgetFiles, without the persistence flag. The result goes through
     * GalleryMapper.from instead of Site.from.
     */
    @Override
    public SearchResult loadWidgetImageGallery(
            String containerId, int max,
            @Nullable String cursor, String widgetId) {
        SyncRequest builder =
                SyncRequest.create(SyncRequest.Type.WIDGET_IMAGE_GALLERY)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putString("key:widgetId", widgetId)
                        .putString("key:lang", languageProvider.getLanguage().getCode())
                        .putInt("key:maxResults", max)
                        .putString("key:cursor", cursor);
        ImageGallerySyncer component =
                new ImageGallerySyncer(context, apiClient, cacheGate, analyticsTracker,
                        contentResolver, syncState);
        return GalleryMapper.from(
                component.sync(builder, new SyncResult()), pathEncoder);
    }

    /**
     * The first DataSetObserver for an id creates the ObserverSet and registers a
     * createCommentObserver instance on StreamConfigurationContract.buildUri(contentId), without
     * descendants. Later observers only join the set. Each registration needs a matching
     * unregisterContentObserver before the resolver observer is released.
     */
    @Override
    public void registerContentObserver(String contentId, DataSetObserver observer) {
        ObserverSet observable =
                (ObserverSet) commentObservers.get(contentId);
        if (observable == null) {
            observable = new ObserverSet();
            commentObservers.put(contentId, observable);

            ContentObserver contentObserver = createCommentObserver(contentId);
            commentContentObservers.put(contentId, contentObserver);

            contentResolver.registerContentObserver(StreamConfigurationContract.buildUri(contentId),
                    false, contentObserver);
        }
        observable.registerObserver(observer);
    }

    /**
     * Fetches one page of content for a widget. ids is sent as key:contentListIds to restrict
     * which lists are read, and previousContentIds is passed through as given. As in
     * loadContentQuery, only the cursor is conditional.
     */
    @Override
    public MediaUrlBuilder loadContentList(
            @Nullable String containerId,
            String widgetId, @Nullable String cursor,
            int max,
            @Nullable List<String> previousContentIds,
            @Nullable List<String> ids) {
        List<String> allowedRestContentTypes =
                FluentStream.of(
                        ApiContent.ALLOWED_CONTENT_TYPES)
                        .map(ApiContentType.TO_RAW)
                        .collect(StreamCollectors.toList());
        SyncRequest requestBuilder =
                SyncRequest.create(SyncRequest.Type.CONTENT_LIST)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putList("key:contentTypes", allowedRestContentTypes)
                        .putList("key:contentListIds", ids)
                        .putString("key:lang", languageProvider.getLanguage().getCode())
                        .putInt("key:maxResults", max)
                        .putList("key:previousContentIds",
                                previousContentIds)
                        .putString("key:widgetId", widgetId);
        if (cursor != null) {
            requestBuilder = requestBuilder.putString("key:cursor", cursor);
        }
        return ContentListSyncer.create(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState)
                .sync(requestBuilder, new SyncResult());
    }

    /**
     * Builds a CONTENT_DETAILS request from either kind of ItemRef. ById sends its id as
     * key:contentId. BySlug sends both the slug and the instance slug, and the slug is used as the
     * id in the analytics event. Any other ItemRef adds neither key and tracks a null id.
     */
    @Override
    public ContentDetailsResult loadContentDetails(ItemRef itemRef, Boolean areAnalyticsEnabled) {
        if (session.getState() == null) {
            return new ContentDetailsResult.Failure("Owner not authenticated");
        }

        String contentId = null;
        SyncRequest requestBuilder = SyncRequest.create(SyncRequest.Type.CONTENT_DETAILS)
                .withDirection(SyncRequest.Direction.DOWNLOAD)
                .putBoolean("key:areAnalyticsEnabled", areAnalyticsEnabled);
        if (itemRef instanceof ItemRef.ById) {
            ItemRef.ById itemRefAux = (ItemRef.ById) itemRef;
            requestBuilder.putString("key:contentId", itemRefAux.getId());
            contentId = itemRefAux.getId();
        } else if (itemRef instanceof
                ItemRef.BySlug) {
            ItemRef.BySlug refAux = ((ItemRef.BySlug) itemRef);
            requestBuilder.putString("key:contentSlug", refAux.getSlug());
            requestBuilder.putString("key:instanceSlug", refAux.getInstanceSlug());
            contentId = refAux.getSlug();
        }

        analyticsTracker.track(SyncEvent.forContent(
                        SyncEvent.Type.CONTENT_DETAILS, contentId));

        return ContentDetailsSyncer.create(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState)
                .sync(requestBuilder, new SyncResult());
    }

    /**
     * The two placeholders bind in order: containerId to content_widget_content_id and widgetId to
     * content_widget_id. No sort order is given, so rows come in whatever order the provider
     * returns them.
     */
    @Override
    public Cursor queryWidgetContent(String containerId, String widgetId, @Nullable String[] projection) {
        return MAMContentResolverManagement.query(contentResolver, ContentWidgetContract.CONTENT_URI,
                projection, "content_widget_content_id = ? AND content_widget_id = ? ",
                new String[]{
                        containerId, widgetId
                }, null);
    }

    @Override
    public void registerObserver(String table, DataSetObserver observer) {
        delegate.registerObserver(table, observer);
    }

    /**
     * Writes both like columns to the one content row at buildContentUri(contentId), with no
     * selection. toggleLike calls this for its optimistic write and again to restore the earlier
     * values.
     */
    @Override
    public void updateLikeState(String contentId, boolean isLiked, int likeCount) {

        ContentValues values = new ContentValues();
        ContentValuesUtils.putBoolean(values, "content_is_liked", isLiked);
        values.put("content_likes_count", likeCount);

        MAMContentResolverManagement.update(contentResolver, ContentContract.buildContentUri(contentId), values,
                null, null);
    }

    @Override
    public void unregisterObserver(String table, DataSetObserver observer) {
        delegate.unregisterObserver(table, observer);
    }

    /**
     * The first page of streams, with no cursor and no stream id filter.
     */
    @Override
    public StreamListResult loadStreamList() {
        return loadStreamPage(null /* cursor */, null /* streamListIds */);
    }

    /**
     * Not declared on ContentRepository. CommentSync.refreshContent calls it with force true,
     * which skips the cacheGate check. With force false, a false cacheGate.shouldSync(contentId)
     * ends the call with no request and no tracking. The sync result is discarded, so the caller
     * cannot tell success from failure.
     */
    public void refreshContentDetails(
            String contentId, boolean force, Boolean areAnalyticsEnabled) {
        if (session.getState() == null) {
            return;
        }
        if (!force) {
            if (!cacheGate.shouldSync(contentId)) {
                return;
            }
        }

        SyncRequest requestBuilder = SyncRequest.create(SyncRequest.Type.CONTENT_DETAILS)
                .withDirection(SyncRequest.Direction.DOWNLOAD)
                .putString("key:contentId", contentId)
                .putBoolean("key:areAnalyticsEnabled", areAnalyticsEnabled);

        analyticsTracker.track(SyncEvent.forContent(
                SyncEvent.Type.CONTENT_DETAILS, contentId));

        ContentDetailsSyncer.create(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState)
                .sync(requestBuilder, new SyncResult());
    }

    /**
     * userId is sent under key:organizationId and containerId under key:contentId. The syncer's
     * result is returned as is.
     */
    @Override
    public MandatoryReadResult loadWidgetMandatoryRead(String userId, String containerId, String widgetId) {
        SyncRequest requestBuilder =
                SyncRequest.create(SyncRequest.Type.WIDGET_MANDATORY_READ)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putString("key:organizationId", userId)
                        .putString("key:widgetId", widgetId);
        MandatoryReadSyncer component = new MandatoryReadSyncer(context, apiClient, contentResolver, cacheGate,
                analyticsTracker, syncState);
        return component.sync(requestBuilder, new SyncResult());
    }

    /**
     * Example of the ordering: a priority 5 row comes before a priority 1 row. Rows of equal
     * priority go oldest creation date first, then by configuration id, then by content position.
     */
    @Override
    public Cursor queryStreamConfigurations(@Nullable String[] projection) {
        return MAMContentResolverManagement.query(contentResolver,
                StreamConfigurationContract.CONTENT_URI, projection, null, null,
                "stream_configuration_priority DESC, stream_configuration_creation_date ASC, stream_configuration_id ASC, stream_configuration_content__position ASC");
    }

    @Override
    public void applyAction(ContentActionRequest request, List items) {
        delegate.applyAction(request, items);
    }

    /**
     * Reverses registerContentObserver. When the last DataSetObserver for an id leaves, both the
     * map entry and the resolver observer are removed, so a later registration starts fresh. An id
     * with no entry is a no-op.
     */
    @Override
    public void unregisterContentObserver(String contentId, DataSetObserver observer) {
        ObserverSet observable =
                (ObserverSet) commentObservers.get(contentId);
        if (observable != null) {
            observable.unregisterObserver(observer);

            if (!observable.hasObservers()) {
                commentObservers.remove(contentId);

                ContentObserver contentObserver = (ContentObserver) commentContentObservers.get(contentId);
                if (contentObserver != null) {
                    contentResolver.unregisterContentObserver(contentObserver);
                    commentContentObservers.remove(contentId);
                }
            }
        }
    }

    /**
     * Runs two independent syncs. The details sync runs when force is true or
     * cacheGate.shouldSync(contentId) allows it, the same gate that refreshContentDetails uses.
     * The comments sync runs whenever delegate.observe returns a request, whether or not details
     * were synced. A null session skips both.
     */
    @Override
    public void recordContentView(String contentId, boolean force, Boolean areAnalyticsEnabled) {
        if (session.getState() == null) {
            return;
        }

        if (force || cacheGate.shouldSync(contentId)) {
            SyncRequest requestBuilder = SyncRequest.create(SyncRequest.Type.CONTENT_DETAILS)
                    .withDirection(SyncRequest.Direction.DOWNLOAD)
                    .putString("key:contentId", contentId)
                    .putBoolean("key:areAnalyticsEnabled", areAnalyticsEnabled);

            analyticsTracker.track(SyncEvent.forContent(
                    SyncEvent.Type.CONTENT_DETAILS, contentId));

            ContentDetailsSyncer.create(context, apiClient, contentResolver, cacheGate, analyticsTracker, syncState)
                    .sync(requestBuilder, new SyncResult());
        }

        // observe decides whether comments need syncing for this id. A null result means nothing
        // is sent and no COMMENTS event is tracked.
        SyncRequest requestBuilder2 = delegate.observe(contentId, force);
        if (requestBuilder2 != null) {
            analyticsTracker.track(SyncEvent.forContent(
                    SyncEvent.Type.COMMENTS, contentId));

            CommentsSyncer.create(context, apiClient, contentResolver, cacheGate,
                    analyticsTracker, syncState)
                    .sync(requestBuilder2, new SyncResult());
        }
    }

    @Override
    public boolean updateRow(String table, String id, boolean updatedValue) {
        return delegate.updateRow(table, id, updatedValue);
    }

    @Override
    public CreateResult createRequest(Document request, SecuredRepository secureImageLoader) {
        return delegate.createRequest(request, secureImageLoader);
    }

    @Override
    public LikeResult queryFlag(String table, boolean defaultValue) {
        return delegate.queryFlag(table, defaultValue);
    }

    /**
     * Arguments map to keys by position: the first to key:contentId, the second to key:widgetId
     * and the third to key:url.
     */
    @Override
    public EndpointInterceptor loadWidgetIframe(String userId, String containerId, String widgetId) {
        SyncRequest requestBuilder =
                SyncRequest.create(SyncRequest.Type.WIDGET_IFRAME)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", userId)
                        .putString("key:widgetId", containerId)
                .putString("key:url", widgetId);

        IframeSyncer component =
                new IframeSyncer(context, apiClient, contentResolver, cacheGate, analyticsTracker, syncState);

        return component.sync(requestBuilder, new SyncResult());
    }

    /**
     * Same ordering as queryStreamConfigurations, but limited to the URI of the one configuration
     * id.
     */
    @Override
    public Cursor queryStreamConfigurationsFor(String streamId, @Nullable String[] projection) {
        return MAMContentResolverManagement.query(contentResolver,
                StreamConfigurationContract.buildUri(streamId), projection, null, null,
                "stream_configuration_priority DESC, stream_configuration_creation_date ASC, stream_configuration_id ASC, stream_configuration_content__position ASC");
    }

    /**
     * videoId chooses the video, and userId goes under key:organizationId, as in
     * loadWidgetMandatoryRead.
     */
    @Override
    public WidgetPlayResult loadWidgetPlay(String userId, String containerId, String widgetId, String videoId) {
        SyncRequest requestBuilder =
                SyncRequest.create(SyncRequest.Type.WIDGET_PLAY)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putString("key:widgetId", widgetId)
                        .putString("key:videoId", videoId)
                        .putString("key:organizationId", userId);
        PlaySyncer component = new PlaySyncer(context, apiClient, contentResolver, cacheGate, analyticsTracker,
                syncState);
        return component.sync(requestBuilder, new SyncResult());
    }

    /**
     * Calls the API directly instead of going through a syncer. A successful response is saved by
     * MandatoryReadPersister under streamId before it is returned as Success. An unsuccessful
     * response returns its own message. An IOException returns the NETWORK_ERROR string resource.
     * Nothing is saved on either failure path.
     */
    @Override
    public MandatoryReadResult fetchWidgetMandatoryRead(String containerId, String streamId) {
        try {
            WidgetMandatoryReadDataRequest req =
                    new WidgetMandatoryReadDataRequest(
                            containerId, streamId);
            ApiResponse response =
                    apiClient.getWidgetMandatoryReadData(req);
            ApiWidgetMandatoryReadDataResponse value =
                    (ApiWidgetMandatoryReadDataResponse) response.getValue();

            // Only a successful reply's value is saved and returned.
            boolean isMandatoryRead = response.isSuccessful();
            if (isMandatoryRead) {
                // We got some data to save, let's do it

                MandatoryReadPersister service =
                        new MandatoryReadPersister(contentResolver);
                service.save(value, streamId);
                return new MandatoryReadResult.Success(value);
            } else {
                return new MandatoryReadResult.Failure(
                        response.getMessage(context));
            }
        } catch (IOException e) {
            return new MandatoryReadResult.Failure(
                    context.getString(ResourceIds2.NETWORK_ERROR));
        }
    }

    @Override
    public Cursor query(String table, String[] projection) {
        return delegate.query(table, projection);
    }

    /**
     * Returns all widget rows for one content id, whereas queryWidgetContent also matches the
     * widget id.
     */
    @Override
    public Cursor queryContentWidget(String contentId, @Nullable String[] projection) {
        return MAMContentResolverManagement.query(contentResolver, ContentWidgetContract.CONTENT_URI, projection,
                "content_widget_content_id = ?", new String[]{
                        String.valueOf(contentId)
                }, null);
    }

    @Override
    public SyncRequest observe(String table, boolean managedDevice) {
        return delegate.observe(table, managedDevice);
    }

    @Override
    public Cursor rawQuery(String query, String[] values) {
        return delegate.rawQuery(query, values);
    }

    /**
     * When the set empties, the shared resolver observer is unregistered. registerStreamObserver
     * adds it again for the next first observer.
     */
    @Override
    public void unregisterStreamObserver(DataSetObserver observer) {
        allContentObservable.unregisterObserver(observer);

        if (!allContentObservable.hasObservers()) {
            contentResolver.unregisterContentObserver(contentChangeObserver);
        }
    }

    /**
     * Mirrors unregisterContentObserver for the like maps. The resolver observer and both map
     * entries are dropped only when the id's last DataSetObserver leaves.
     */
    @Override
    public void unregisterLikeObserver(String contentId, DataSetObserver observer) {
        ObserverSet observable =
                (ObserverSet) likeObservers.get(contentId);
        if (observable != null) {
            observable.unregisterObserver(observer);

            if (!observable.hasObservers()) {
                likeObservers.remove(contentId);

                ContentObserver contentObserver = (ContentObserver) likeContentObservers.get(contentId);
                if (contentObserver != null) {
                    contentResolver.unregisterContentObserver(contentObserver);
                    likeContentObservers.remove(contentId);
                }
            }
        }
    }

    /**
     * Optimistic toggle. It reads the current flag and count, writes the expected values
     * immediately, then sends like or unlike. Example: a row with 5 likes and shouldLike true is
     * written as liked with 6. If the request fails or throws IOException, the values read
     * earlier, here 5, are written back. On success the optimistic values stay.
     */
    @Override
    public RenderingType toggleLike(String contentId, boolean shouldLike) {
        boolean earlierIsLiked = false;
        int earlierLikeCount = 0;

        // The cursor is closed by try-with-resources before the network call, so no cursor is held
        // open while waiting on the API.
        try (Cursor cursor = MAMContentResolverManagement.query(contentResolver,
                ContentContract.buildContentUri(contentId),
                LikeColumns.PROJECTION, null, null, null)) {

            if (CursorChecks.moveToFirst(cursor)) {
                earlierIsLiked =
                        CursorValues.getBoolean(cursor, "content_is_liked", false);
                earlierLikeCount =
                        CursorValues.getInt(cursor, "content_likes_count", 0);

                // The count moves by exactly one, in the direction chosen by shouldLike rather
                // than by the earlier flag. The write happens only when a row was found.
                updateLikeState(contentId, shouldLike,
                        earlierLikeCount + (shouldLike ? +1 : -1));
            }

        }

        try {
            LikeRequest request =
                    new LikeRequest(contentId);
            // shouldLike selects the endpoint. Both endpoints take the same LikeRequest built from
            // the content id.
            ApiResponse response =
                    shouldLike ? apiClient.like(request)
                            : apiClient.unlike(request);

            // On success the optimistic values are kept.
            if (response.isSuccessful()) {
                return RenderingType.Success.INSTANCE;
            } else {
                updateLikeState(contentId, earlierIsLiked, earlierLikeCount);
                return RenderingType.Failure.INSTANCE;
            }

        } catch (IOException e) {
            updateLikeState(contentId, earlierIsLiked, earlierLikeCount);
            return RenderingType.Failure.INSTANCE;
        }
    }

    /**
     * The first DataSetObserver for an id registers a createLikeObserver instance on the exact
     * content URI, with notifyForDescendants false. Later observers only join the id's
     * ObserverSet.
     */
    @Override
    public void registerLikeObserver(String contentId, DataSetObserver observer) {
        ObserverSet observable =
                (ObserverSet) likeObservers.get(contentId);
        if (observable == null) {
            observable = new ObserverSet();
            likeObservers.put(contentId, observable);

            ContentObserver contentObserver = createLikeObserver(contentId);
            likeContentObservers.put(contentId, contentObserver);

            contentResolver.registerContentObserver(ContentContract.buildContentUri(contentId),
                    false, contentObserver);
        }
        observable.registerObserver(observer);
    }

    /**
     * isFirstObserver must be read before registering. Otherwise hasObservers would already be
     * true and the resolver observer would never be added.
     */
    @Override
    public void registerStreamObserver(DataSetObserver observer) {
        boolean isFirstObserver = !allContentObservable.hasObservers();
        allContentObservable.registerObserver(observer);

        // Registered with notifyForDescendants true, so a change to a single configuration's URI
        // under CONTENT_URI also notifies every stream observer.
        if (isFirstObserver) {
            contentResolver.registerContentObserver(StreamConfigurationContract.CONTENT_URI,
                    true, contentChangeObserver);
        }
    }

    @Override
    public StreamListResult loadStreamListPage(
            @Nullable String cursor,
            @Nullable List<String> streamConfigurationIds) {
        return loadStreamPage(cursor, streamConfigurationIds);
    }

    @Override
    public Cursor queryContentLikes(String contentId, @Nullable String[] projection) {
        return MAMContentResolverManagement.query(contentResolver,
                ContentContract.buildContentUri(contentId), projection, null,
                null, null);
    }

    /**
     * Always requests the first page with no content list filter.
     */
    @Override
    public MediaUrlBuilder loadStreamConfiguration(String streamConfigurationId) {
        return loadStreamConfigurationContent(streamConfigurationId, null, null);
    }

    @Override
    public boolean updateFlag(String table, String value, boolean defaultValue) {
        return delegate.updateFlag(table, value, defaultValue);
    }

    /**
     * Sends only the content and widget ids and returns the VideoSyncer result unchanged.
     */
    @Override
    public WidgetVideoResult loadWidgetVideo(String containerId, String widgetId) {
        SyncRequest requestBuilder =
                SyncRequest.create(SyncRequest.Type.WIDGET_VIDEO)
                        .withDirection(SyncRequest.Direction.DOWNLOAD)
                        .putString("key:contentId", containerId)
                        .putString("key:widgetId", widgetId);
        VideoSyncer component = new VideoSyncer(context, apiClient, contentResolver, cacheGate, analyticsTracker,
                syncState);
        return component.sync(requestBuilder, new SyncResult());
    }

    /**
     * Comment-side LocalStore. BaseLocalStore supplies the shared logic, and this subclass fills
     * in the content-table hooks. It writes the comment count and the relevant-comment flag to the
     * content row and reads comments from the content's comment URIs. As an inner class it uses
     * the outer contentResolver and refreshContentDetails.
     */
    private final class CommentSync extends BaseLocalStore {

        CommentSync(AccountScreen session, ApiClient apiClient, ContentResolver contentResolver, Context context,
                LanguageProvider languageProvider, CacheGate cacheGate, AnalyticsTracker analyticsTracker,
                Clock syncState,
                LocalizedDocumentUploader localizedDocumentUploader,
                MediaTransformer mediaTransformer, MediaProcessor mediaProcessor,
                LinkResolver linkResolver,
                PathDecoder pathDecoder, PathEncoder pathEncoder,
                VideoThumbnailUrlBuilder videoThumbnailUrlBuilder) {
            super(session, apiClient, contentResolver, context, languageProvider, cacheGate,
                    analyticsTracker, syncState, localizedDocumentUploader,
                    mediaTransformer, mediaProcessor, linkResolver,
                    pathDecoder, pathEncoder, videoThumbnailUrlBuilder);
        }

        /**
         * Only builds the update for the content row. Nothing is written until someone applies the
         * operation.
         */
        @Override
        protected ContentProviderOperation buildCommentCountOperation(String contentId, int commentCount) {
            return ContentProviderOperation.newUpdate(ContentContract.buildContentUri(contentId))
                    .withValue("content_comments_count", commentCount)
                    .build();
        }

        @Override
        protected ContentProviderOperation buildRelevantCommentOperation(String contentId, boolean commentIsRelevant) {
            return ContentProviderOperation.newUpdate(ContentContract.buildContentUri(contentId))
                    .withValue("content_has_relevant_comment", commentIsRelevant)
                    .build();
        }

        /**
         * Returns the comment_id of the first row in the first content_id group whose
         * comment_marked_as_relevant passes CursorPredicates.IS_TRUE. It returns null when the
         * cursor has no rows or when no matching row is found. Rows arrive ordered by content_id,
         * then comment_id, so rows with the same key sit together.
         */
        @Override
        protected String findRelevantCommentId(String contentId) {
            String commentId = null;

            try (Cursor cursor = queryComments(contentId, CommentColumns.PROJECTION)) {

                GroupingCursor aggregatingCursor;
                // getColumnIndex returns -1 for a column absent from the cursor.
                // CommentColumns.PROJECTION requests all three of these.
                final int contentIdIndx = cursor.getColumnIndex("content_id");
                final int commentIdIndx = cursor.getColumnIndex("comment_id");
                final int markAsRelevantIndx =
                        cursor.getColumnIndex("comment_marked_as_relevant");
                // Aggregating the contentId column
                aggregatingCursor =
                        new GroupingCursor(cursor, contentIdIndx) {
                            @Override
                            public Cursor getGroup() {
                                // Each content_id group is wrapped again on the comment_id column,
                                // which is why the result of getGroup is cast to GroupingCursor
                                // below.
                                return new GroupingCursor(super.getGroup(),
                                        commentIdIndx);
                            }

                        };

                if (aggregatingCursor.moveToFirst()) {

                    // Get the first commentId associated with the relevant status
                    commentId = CursorQuery.from((GroupingCursor) aggregatingCursor.getGroup())
                            .where(markAsRelevantIndx, CursorPredicates.IS_TRUE)
                            .firstString(commentIdIndx);
                }

            }

            return commentId;
        }

        @Override
        protected Uri getUri(String contentId) {
            return ContentContract.buildCommentsUri(contentId);
        }

        /**
         * Reads the stored count from the content row. A missing row gives 0, the same result as a
         * stored zero.
         */
        @Override
        protected int getCommentCount(String contentId) {

            try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                    ContentContract.buildContentUri(contentId),
                    CommentCountColumns.PROJECTION, null, null, null)) {

                if (CursorChecks.moveToFirst(cursor)) {
                    return CursorValues.getInt(cursor, "content_comments_count", 0);
                }

                return 0;
            }

        }

        /**
         * Always forced, so the cacheGate check in refreshContentDetails is bypassed.
         */
        @Override
        protected void refreshContent(String contentId, Boolean areAnalyticsEnabled) {
            ContentRepositoryImpl.this.refreshContentDetails(contentId, true, areAnalyticsEnabled);
        }

        /**
         * Reads from the comment ids URI, ordered by content_id then comment_id, the order
         * findRelevantCommentId depends on for its grouping.
         */
        public Cursor queryComments(String contentId, String[] projection) {
            return MAMContentResolverManagement.query(ContentRepositoryImpl.this.contentResolver,
                    ContentContract.buildCommentIdsUri(contentId), projection, null,
                    null, "content_id ASC, comment_id ASC");
        }

        /**
         * Here the table argument is used as the content id for buildCommentsUri. Rows are sorted
         * by content_id, newest comment_created_at first, with ties broken by
         * comment_comment_document__position ascending.
         */
        @Override
        public Cursor query(String table, String[] projection) {
            return MAMContentResolverManagement.query(ContentRepositoryImpl.this.contentResolver,
                    ContentContract.buildCommentsUri(table), projection, null,
                    null, "content_id ASC, comment_created_at DESC, comment_comment_document__position ASC");
        }
    }

    /**
     * toggleLike reads these columns before its optimistic write.
     */
    private interface LikeColumns {

        /**
         * Projection columns that must be fetched for being able to suffice the needs
         */
        String[] PROJECTION = {
                "content_is_liked",
                "content_likes_count"
        };

    }

    /**
     * findRelevantCommentId looks these columns up by name. Leaving one out here would give it an
     * index of -1.
     */
    private interface CommentColumns {

        /**
         * Projection columns that must be fetched for being able to suffice the needs
         */
        String[] PROJECTION = {
                "content_id",
                "comment_id",
                "comment_marked_as_relevant"
        };
    }

    /**
     * getCommentCount needs only the stored count column.
     */
    private interface CommentCountColumns {

        String[] PROJECTION = {
                "content_comments_count"
        };

    }

}

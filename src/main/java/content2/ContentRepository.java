package content2;

import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.annotation.Nullable;

import app.documents.SearchResult;
import app.model.ref.ItemRef;

import results.ContentDetailsResult;
import results.EndpointInterceptor;
import results.MediaUrlBuilder;
import results.MandatoryReadResult;
import results.RenderingType;
import results.StreamListResult;
import results.WidgetPlayResult;
import results.WidgetVideoResult;

import java.util.List;

import storage.LocalStore;

/**
 * Read and write access to content, widgets, stream configurations, likes and comments. Each load
 * builds and runs a sync request on the calling thread and returns that request's result.
 */
public interface ContentRepository extends LocalStore {

    /**
     * Load a list of files related to a specific widget.
     *
     * @param containerId the container ID of the widget
     * @param includeUrls whether the loaded files are persisted
     * @param max the maximum number of files to return
     * @param cursor the cursor of the next page
     */
    SearchResult loadWidgetFiles(@Nullable String containerId, boolean includeUrls,
            int max, @Nullable String cursor, String widgetId);

    /**
     * Query for contents of a specific widget.
     *
     * @param containerId the container ID of the widget to query for
     * @param customContentTypeIds the custom content type ids to query for
     * @param instanceIds the instance ids to query for
     * @param isFeaturedOnly if the result should only include featured content
     * @param isOnlyFeatureFeeds if the result should only include featured feed content
     * @param max the maximum number of contents to return
     * @param metadataIds the metadata filter
     * @param cursor the cursor of the next page
     * @param previousContentIds the previous content identifiers
     * @param sortOrder the criteria used to sort the resources
     * @param tagIds the different tag ids to query for
     */
    MediaUrlBuilder loadContentQuery(@Nullable String containerId, String widgetId,
            @Nullable List<String> customContentTypeIds,
            @Nullable List<String> instanceIds, @Nullable Boolean isFeaturedOnly,
            @Nullable Boolean isOnlyFeatureFeeds, int max,
            @Nullable String metadataIds, @Nullable String cursor,
            @Nullable List<String> previousContentIds, @Nullable String sortOrder,
            @Nullable List<String> tagIds);

    /**
     * Load a list of image urls related to a specific widget.
     *
     * @param containerId the container ID of the widget to query for
     * @param max the maximum number of files to return
     * @param cursor the cursor of the next page
     */
    SearchResult loadWidgetImageGallery(@Nullable String containerId, int max,
            @Nullable String cursor, String widgetId);

    /**
     * Observers of one contentId share a single underlying content observer, so pair every call
     * with unregisterContentObserver.
     */
    void registerContentObserver(String contentId, DataSetObserver observer);

    /**
     * Query for a list of contents.
     * You can filter by a list of IDs
     *
     * @param containerId the container ID of the widget
     * @param widgetId the ID of the widget
     * @param cursor the cursor of the next page
     * @param max the maximum number of contents to return
     * @param previousContentIds the previous content identifiers
     * @param ids list of content list identifiers to filter on
     */
    MediaUrlBuilder loadContentList(@Nullable String containerId,
            String widgetId,
            @Nullable String cursor,
            int max,
            @Nullable List<String> previousContentIds,
            @Nullable List<String> ids);

    /**
     * Accepts an ItemRef by id or by slug. Returns a failure result, with no sync, when there is
     * no session state.
     */
    ContentDetailsResult loadContentDetails(ItemRef itemRef, Boolean areAnalyticsEnabled);

    /**
     * @param containerId the container ID of the widget
     * @param projection columns to be fetched
     * @return query on the widget contents
     */
    Cursor queryWidgetContent(String containerId, String widgetId, @Nullable String[] projection);

    /**
     * Writes the liked flag and like count to the local content row only. No request is sent.
     */
    void updateLikeState(String contentId, boolean isLiked, int likeCount);

    /**
     * First page of stream lists: no cursor and no id filter.
     */
    StreamListResult loadStreamList();

    /**
     * userId is sent under the organization id key.
     */
    MandatoryReadResult loadWidgetMandatoryRead(String userId, String containerId, String widgetId);

    Cursor queryStreamConfigurations(String[] projection);

    /**
     * Removing the last observer of a contentId also drops its underlying content observer.
     */
    void unregisterContentObserver(String contentId, DataSetObserver observer);

    /**
     * Does nothing without session state. Otherwise it may sync content details and then comments.
     */
    void recordContentView(String contentId, boolean forceSync, Boolean areAnalyticsEnabled);

    /**
     * The three arguments are sent, in order, as the content id, widget id and url of the request.
     */
    EndpointInterceptor loadWidgetIframe(String containerId, String widgetId, String elementId);

    Cursor queryStreamConfigurationsFor(String streamConfigurationId, String[] projection);

    WidgetPlayResult loadWidgetPlay(String userId, String containerId, String widgetId, String videoId);

    /**
     * Calls the API directly, with no syncer, and saves the data locally only on success.
     */
    MandatoryReadResult fetchWidgetMandatoryRead(String userId, String streamId);

    Cursor queryContentWidget(String contentId, String[] projection);

    void unregisterStreamObserver(DataSetObserver observer);

    void unregisterLikeObserver(String contentId, DataSetObserver observer);

    /**
     * Updates the local like state before the request and restores the earlier state if the
     * request fails.
     */
    RenderingType toggleLike(String contentId, boolean isLiked);

    void registerLikeObserver(String contentId, DataSetObserver observer);

    /**
     * One shared observer covers every stream configuration row.
     */
    void registerStreamObserver(DataSetObserver observer);

    /**
     * A null cursor or a null or empty id list is left out of the request.
     */
    StreamListResult loadStreamListPage(String cursor, List<String> streamConfigurationIds);

    Cursor queryContentLikes(String contentId, @Nullable String[] projection);

    /**
     * First page only, with no content list filter.
     */
    MediaUrlBuilder loadStreamConfiguration(String streamConfigurationId);

    WidgetVideoResult loadWidgetVideo(String containerId, String widgetId);
}

/*
 * Turns one page of a content list response into one content provider batch that brings the stored
 * widget items, contents and their author and writer users in line with that page. applyResponse
 * is the entry point: it calls buildOperations and passes the result to the inherited
 * applyOperations. buildOperations first compares the widget item rows already stored for the
 * content and widget with items rebuilt from the page. It then reads the existing content and user
 * ids to choose insert or update for each side table row. The one-argument apply path is closed,
 * since createBatch2 throws.
 */
package app.widget.batch;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiContentListResponse;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import contract.ContentContract;
import contract.UserUris;
import contract.WidgetItemUris;

import database.CursorChecks;
import database.CursorQuery;

import function.ItemPredicate;
import function.Transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ServiceComponent;

import operations.ApiErrorCode;
import operations.PlayVideoAttachment;

import streams.StreamCollectors;
import streams.FluentStream;

import common.CollectionUtils;

/**
 * Batch storing the items of a content list widget together with their contents, authors and
 * writers.
 */

public final class ContentWidgetBatch
        extends WidgetBatch<ApiContentListResponse> {

    public ContentWidgetBatch(@NonNull ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Builds operations in a fixed order, which applyBatch keeps: widget item inserts, updates and
     * deletes, then content inserts and updates, author inserts and updates, and writer inserts
     * and updates. Insert or update is decided from ids read before any operation runs, so rows
     * inserted earlier in the same list are not seen by later checks.
     */
    private List buildOperations(
            @NonNull final ApiContentListResponse response,
            @NonNull final String contentId,
            @NonNull final String widgetId,
            @Nullable List<String> contentIdsFromPreviousLoad) {

        List operations = new ArrayList<>();

        // if there are no contents from load more we set the empty list.
        if (contentIdsFromPreviousLoad == null) {
            // Replaced here so the previous-id predicate and the position offset in
            // buildWidgetItems can use the list without null checks.
            contentIdsFromPreviousLoad = Collections.emptyList();
        }

        // Used when we check if we should remove an object (it has been deleted).
        final List<ServiceComponent> widgetItems = loadWidgetItems(contentId, widgetId);

        // Convert ApiContent ids to _contentWidgetItem id.
        final List<ServiceComponent> newWidgetItems = buildWidgetItems(response,
                contentId,
                widgetId,
                contentIdsFromPreviousLoad);

        // used to track if an item has been created (we will need to add it).
        final ItemPredicate<ServiceComponent> oldItemPredicate = new ItemPredicate<ServiceComponent>() {
            @Override
            public boolean apply(@Nullable ServiceComponent o) {
                // Membership goes through ServiceComponent.equals, so that class decides which
                // fields make two items match.
                return widgetItems.contains(o);
            }
        };

        // used to track if an item has been deleted (we will need to remove it).
        final ItemPredicate<ServiceComponent> newItemPredicate =
                new ItemPredicate<ServiceComponent>() {
                    @Override
                    public boolean apply(@Nullable ServiceComponent o) {
                        return newWidgetItems.contains(o);
                    }
                };

        // Final copy, because the parameter is reassigned above and an anonymous class may only
        // read effectively final locals.
        final List<String> previousIds = contentIdsFromPreviousLoad;
        final ItemPredicate<ServiceComponent> previousIdPredicate
                = new ItemPredicate<ServiceComponent>() {
            @Override
            public boolean apply(@Nullable ServiceComponent o) {
                // Matches a stored item by its item id alone, so rows written by earlier pages
                // survive the delete step. Example: with previousIds [a, b] and a page holding c
                // and d, stored rows for a and b are kept by this check, while a stored row for x,
                // found in neither list, gets a delete.
                return previousIds.contains(o.getItemId());
            }
        };

        // Page items with no equal stored row become inserts; the next statement turns those that
        // have one into updates.
        operations.addAll(FluentStream.of(newWidgetItems)
                .filter(oldItemPredicate.negate())
                .map(PlayVideoAttachment.INSERT_WIDGET_ITEM)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(newWidgetItems)
                .filter(oldItemPredicate)
                .map(PlayVideoAttachment.UPDATE_WIDGET_ITEM)
                .collect(StreamCollectors.toList()));

        // adding DELETE operations for items deleted in the database.
        // - items where not downloaded in the new widget content
        // - and not downloaded in previous load
        operations.addAll(FluentStream.of(widgetItems)
                .filter(newItemPredicate.negate().and(previousIdPredicate.negate()))
                .map(PlayVideoAttachment.DELETE_WIDGET_ITEM)
                .collect(StreamCollectors.toList()));

        // SIDE TABLES

        final List<String> contentIds = loadContentIds();
        // An empty list when the page has no items, so every side table stream below then yields
        // nothing.
        final List<ApiContent> responseContents = getResponseContents(response);
        // Reads every stored user id, not only users tied to this widget, so any user already in
        // the table gets an update.
        final List<String> userIds = loadUserIds();
        // Author ids of this page, used so that a writer who is also an author in the page is left
        // to the author streams.
        final List<String> authorIds = collectAuthorIds(response);

        final ItemPredicate<ApiContent> contentPredicate = new ItemPredicate<ApiContent>() {
            @Override
            public boolean apply(@Nullable ApiContent o) {
                return contentIds.contains(o.getUid());
            }
        };

        final ItemPredicate<ApiUser> userPredicate = new ItemPredicate<ApiUser>() {
            @Override
            public boolean apply(@Nullable ApiUser o) {
                return userIds.contains(o.getId());
            }
        };

        final ItemPredicate<ApiUser> authorPredicate = new ItemPredicate<ApiUser>() {
            @Override
            public boolean apply(@Nullable ApiUser o) {
                return authorIds.contains(o.getId());
            }
        };

        operations.addAll(FluentStream.of(responseContents)
                .filter(contentPredicate.negate())
                .map(ApiErrorCode.INSERT_CONTENT)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(responseContents)
                .filter(contentPredicate)
                .map(ApiErrorCode.UPDATE_CONTENT)
                .collect(StreamCollectors.toList()));

        // Null authors are dropped before the id check. Each content adds its own author, so a
        // user who authored two contents in the page yields two operations.
        operations.addAll(FluentStream.of(responseContents)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(ItemPredicate.notNull().and(userPredicate.negate()))
                .map(ApiErrorCode.INSERT_USER)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(responseContents)
                .map(ApiContent.GET_AUTHOR_FUNCTION)
                .filter(ItemPredicate.notNull().and(userPredicate))
                .map(ApiErrorCode.UPDATE_USER)
                .collect(StreamCollectors.toList()));

        // Writers whose id is among the page's author ids are skipped in both writer streams.
        // Example: content 1 has author u1 and content 2 has writer u1, so u1 gets one operation
        // from the author stream and none here.
        operations.addAll(FluentStream.of(responseContents)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(ItemPredicate.notNull()
                        .and(userPredicate.negate())
                        .and(authorPredicate.negate()))
                .map(ApiErrorCode.INSERT_USER)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(responseContents)
                .map(ApiContent.GET_WRITER_FUNCTION)
                .filter(ItemPredicate.notNull()
                        .and(userPredicate)
                        .and(authorPredicate.negate()))
                .map(ApiErrorCode.UPDATE_USER)
                .collect(StreamCollectors.toList()));

        return operations;
    }

    /**
     * One author id per content, in page order, taken through GET_AUTHOR_ID_FUNCTION; an empty or
     * missing item list gives an empty list.
     */
    private List<String> collectAuthorIds(@NonNull ApiContentListResponse response) {
        final List<ApiContent> contents = response.getItems();
        if (CollectionUtils.isEmpty(contents)) {
            return Collections.emptyList();
        }
        return FluentStream.of(contents)
                .map(ApiContent.GET_AUTHOR_ID_FUNCTION)
                .collect(StreamCollectors.toList());
    }

    /**
     * Queries only the content_id column over the whole content table, with no selection or sort.
     * The cursor is closed by try-with-resources, and the result is an empty list when
     * CursorChecks.moveToFirst reports no first row.
     */
    private List<String> loadContentIds() {
        try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                ContentContract.CONTENT_URI,
                ContentIdProjection.contentIdProjection, // projection
                null, // selection
                null, // selection args
                null // sort order
        )) {

            return CursorChecks.moveToFirst(cursor)
                    ? CursorQuery.from(cursor).getStrings(cursor.getColumnIndex("content_id"))
                    : Collections.emptyList();
        }
    }

    /**
     * Lets callers stream the page items without a null check.
     */
    private List<ApiContent> getResponseContents(@NonNull ApiContentListResponse response) {
        List<ApiContent> contents = response.getItems();

        return CollectionUtils.isEmpty(contents)
                ? Collections.emptyList()
                : contents;
    }

    /**
     * Same pattern as loadContentIds, over the user table and its user_id column.
     */
    private List<String> loadUserIds() {
        try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                UserUris.getUserUri(),
                UserIdProjection.userIdProjection,
                null,
                null,
                null)) {

            return CursorChecks.moveToFirst(cursor)
                    ? CursorQuery.from(cursor).getStrings(cursor.getColumnIndex("user_id"))
                    : Collections.emptyList();
        }
    }

    /**
     * Loads the stored widget items that match the two ids through a parameterised selection,
     * ordered by ascending position and built with ServiceComponent::fromCursor; the list is empty
     * when no row matches.
     */
    private List<ServiceComponent> loadWidgetItems(@NonNull String contentId,
            @NonNull String widgetId) {

        try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                WidgetItemUris.getWidgetItemUri(),
                ContentWidgetItemProjection.contentWidgetItemProjection,
                "content_widget_widget_item__content_widget_content_id = ? AND content_widget_widget_item__content_widget_id = ? ",
                new String[]{contentId, widgetId},
                "content_widget_widget_item__position ASC")) {

            return CursorChecks.moveToFirst(cursor)
                    ? CursorQuery.from(cursor).map(ServiceComponent::fromCursor)
                    : Collections.emptyList();
        }
    }

    /**
     * Places each page item after the items from earlier loads: position is the previous-load size
     * plus the item's index in this page, so with 20 earlier ids the third content (index 2) gets
     * position 22. indexOf returns the first equal element, so equal contents repeated in one page
     * share a position. The only caller passes a non-null list.
     */
    @NonNull
    private List<ServiceComponent> buildWidgetItems(@NonNull final ApiContentListResponse response,
            @NonNull final String widgetId,
            @NonNull final String contentId,
            @Nullable final List<String> apiContentIdsFromPreviousLoad) {

        final List<ApiContent> contents = response.getItems();
        if (CollectionUtils.isEmpty(contents)) {
            return Collections.emptyList();
        }

        final int offset = apiContentIdsFromPreviousLoad.size();
        return FluentStream.of(contents).map(new Transform<ApiContent, ServiceComponent>() {
            @Override
            public ServiceComponent apply(ApiContent apiContent) {
                final int position = offset + contents.indexOf(apiContent);
                return new ServiceComponent(widgetId, position, contentId, apiContent.getUid());
            }
        }).collect(StreamCollectors.toList());
    }

    /**
     * Makes the inherited one-argument apply throw IllegalAccessError, since this batch needs a
     * content id, a widget id and the previous ids; applyResponse is the working path.
     */
    @NonNull
    @Override
    protected List createBatch2(@NonNull ApiContentListResponse response) {
        return createUnsupportedBatch(response);
    }

    /**
     * Runs the built operations through applyOperations, which skips an empty list and logs a
     * failed batch instead of throwing.
     */
    public void applyResponse(@NonNull ApiContentListResponse response, String contentId, String widgetId, List<String> apiContentIdsFromPreviousLoad) {
        applyOperations(buildOperations(response,
                contentId,
                widgetId,
                apiContentIdsFromPreviousLoad));
    }

    @NonNull
    protected List createUnsupportedBatch(@NonNull ApiContentListResponse response) {
        throw new IllegalAccessError("createBatch(ApiContentListResponse response) should not be " +
                "called, use createBatch(ApiContentListResponse response, String contentId, String " +
                "widgetId, List<String> contentIdsFromPreviousLoad) instead"
        );
    }

    /**
     * The column names in these projections must match the getColumnIndex lookups in the load
     * methods.
     */
    private interface ContentIdProjection {
        String[] contentIdProjection = {"content_id"};
    }

    private interface UserIdProjection {
        String[] userIdProjection = {"user_id"};
    }

    /**
     * Rows read with this projection are turned into ServiceComponent objects by fromCursor.
     */
    private interface ContentWidgetItemProjection {
        String[] contentWidgetItemProjection = {"content_widget_widget_item__content_widget_content_id",
                "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__position",
                "content_widget_widget_item__widget_item_id"};
    }
}

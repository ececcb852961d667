/*
 * Turns a page of a user list response into operations that keep the stored widget item rows for
 * one widget in line with that page, with pages ordered by position. applyResponse is the entry
 * point. buildBatch loads the existing widget items, rebuilds items from the page with offset
 * positions and compares the two. The result is inserts, updates and deletes, which
 * applyOperations runs as one batch. Unlike the content variant, it writes no user rows itself,
 * and the inherited one-argument apply is closed because createBatch2 throws.
 */
package app.widget.batch;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.ApiUserListResponse;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import contract.WidgetItemUris;

import database.CursorChecks;
import database.CursorQuery;

import function.ItemPredicate;
import function.Transform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.ServiceComponent;

import operations.PlayVideoAttachment;

import streams.StreamCollectors;
import streams.FluentStream;

import common.CollectionUtils;

public final class UserBatch
        extends WidgetBatch<ApiUserListResponse> {

    public UserBatch(@NonNull ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Loads the stored widget items that match the two selection arguments, in ascending position,
     * as ServiceComponent objects; the list is empty when no row matches.
     */
    private List<ServiceComponent> loadWidgetItemIds(@NonNull String widgetId, @NonNull String contentId) {
        try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                WidgetItemUris.getWidgetItemUri(),
                WidgetItemProjection.widgetItemProjection,
                "content_widget_widget_item__content_widget_content_id= ? AND content_widget_widget_item__content_widget_id= ?",
                new String[]{widgetId, contentId},
                "content_widget_widget_item__position ASC")) {

            return CursorChecks.moveToFirst(cursor)
                    ? CursorQuery.from(cursor).map(ServiceComponent::fromCursor)
                    : Collections.emptyList();
        }
    }

    /**
     * Maps each user to a ServiceComponent keyed by user id and placed after earlier pages. A null
     * previous list counts as 0, and with 10 earlier ids the first user here gets position 10.
     * indexOf finds the first equal user, so equal users repeated in one page share a position.
     */
    @NonNull
    private List<ServiceComponent> buildWidgetItems(
            @NonNull final ApiUserListResponse response,
            @NonNull final String widgetId,
            @NonNull final String contentId,
            @Nullable final List<String> apiUserIdsFromPreviousLoad) {

        final List<ApiUser> users = response.getItems();

        if (CollectionUtils.isEmpty(users)) {
            return Collections.emptyList();
        }

        // Copied into a final local so the anonymous Transform can read it.
        int tempOffset = apiUserIdsFromPreviousLoad != null ? apiUserIdsFromPreviousLoad.size() : 0;
        final int offset = tempOffset;

        return FluentStream.of(users).map(new Transform<ApiUser, ServiceComponent>() {
            @Override
            public ServiceComponent apply(ApiUser apiUser) {
                final int position = offset + users.indexOf(apiUser);
                return new ServiceComponent(widgetId, position, contentId, apiUser.getId());
            }
        }).collect(StreamCollectors.toList());
    }

    /**
     * Throws IllegalAccessError on the inherited one-argument apply path, since the widget and
     * content ids are needed; callers use applyResponse.
     */
    @NonNull
    @Override
    protected List createBatch2(@NonNull ApiUserListResponse response) {
        return createUnsupportedBatch(response);
    }

    /**
     * Runs buildBatch and hands the result to applyOperations, which skips an empty list and logs
     * a failed batch instead of throwing.
     */
    public void applyResponse(@NonNull ApiUserListResponse response,
            String widgetId,
            String contentId,
            List<String> apiUserIdsFromPreviousLoad) {

        applyOperations(buildBatch(response,
                widgetId,
                contentId,
                apiUserIdsFromPreviousLoad));
    }

    @NonNull
    protected List createUnsupportedBatch(@NonNull ApiUserListResponse response) {
        throw new IllegalAccessError("createBatch(ApiUserListResponse response) should not be " +
                "called, use createBatch(ApiUserListResponse response, String contentId, String " +
                "widgetId, List<String> userIdsFromPreviousLoad) instead");
    }

    /**
     * Emits inserts, then updates, then deletes. A stored row is deleted only when no new item
     * equals it and its item id is absent from the previous ids. Example: with previous ids [u1,
     * u2] and a page [u3], the stored rows for u1 and u2 stay, a row equal to the new u3 item is
     * updated, and a stored row for u9 is deleted.
     */
    @NonNull
    protected List buildBatch(
            @NonNull final ApiUserListResponse response,
            @NonNull final String widgetId,
            @NonNull final String contentId,
            @Nullable List<String> apiUserIdsFromPreviousLoad) {

        List operations = new ArrayList<>();

        // If there are no contact from load more we set the empty list.
        if (apiUserIdsFromPreviousLoad == null) {
            // Replaced so previousIdPredicate can call contains without a null check.
            apiUserIdsFromPreviousLoad = Collections.emptyList();
        }

        // Used when we check if we should remove an object (it has been deleted).
        final List<ServiceComponent> widgetItemIds = loadWidgetItemIds(widgetId, contentId);

        // Convert ApiUser ids to _userWidgetItem id.
        final List<ServiceComponent> newWidgetItems = buildWidgetItems(response,
                widgetId,
                contentId,
                apiUserIdsFromPreviousLoad);

        // used to track if an item has been created (we will need to add it).
        final ItemPredicate<ServiceComponent> oldItemPredicate = new ItemPredicate<ServiceComponent>() {
            @Override
            public boolean apply(@Nullable ServiceComponent o) {
                // Uses ServiceComponent.equals, so that class decides which fields make two items
                // match.
                return widgetItemIds.contains(o);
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

        // Final copy, because the parameter was reassigned and anonymous classes need effectively
        // final locals.
        final List<String> previousIds = apiUserIdsFromPreviousLoad;
        final ItemPredicate<ServiceComponent> previousIdPredicate
                = new ItemPredicate<ServiceComponent>() {
            @Override
            public boolean apply(@Nullable ServiceComponent o) {
                return previousIds.contains(o.getItemId());
            }
        };

        operations.addAll(FluentStream.of(newWidgetItems)
                .filter(oldItemPredicate.negate())
                .map(PlayVideoAttachment.INSERT_WIDGET_ITEM)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(newWidgetItems)
                .filter(oldItemPredicate)
                .map(PlayVideoAttachment.UPDATE_WIDGET_ITEM)
                .collect(StreamCollectors.toList()));

        // adding DELETE operations for items deleted in the database.
        // - items where not downloaded in the new widget contact
        // - and not downloaded in previous load
        operations.addAll(FluentStream.of(widgetItemIds)
                .filter(newItemPredicate.negate().and(previousIdPredicate.negate()))
                .map(PlayVideoAttachment.DELETE_WIDGET_ITEM)
                .collect(StreamCollectors.toList()));

        return operations;
    }


    /**
     * Rows read with this projection are turned into ServiceComponent objects by fromCursor.
     */
    private interface WidgetItemProjection {
        String[] widgetItemProjection = {"content_widget_widget_item__content_widget_content_id",
                "content_widget_widget_item__content_widget_id",
                "content_widget_widget_item__position",
                "content_widget_widget_item__widget_item_id",};
    }
}

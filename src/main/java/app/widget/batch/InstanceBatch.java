/*
 * Builds a batch that inserts or updates every instance in an instance list response by checking
 * each instance id against the ids already stored. The inherited apply goes through createBatch2
 * to buildBatch and then to applyOperations. The resulting list puts all inserts before all
 * updates.
 */
package app.widget.batch;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.response.ApiInstanceListResponse;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import contract.InstanceUris;

import database.CursorChecks;
import database.CursorQuery;

import function.ItemPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import operations.ApiErrorCode;

import streams.StreamCollectors;
import streams.FluentStream;

public final class InstanceBatch
        extends WidgetBatch<ApiInstanceListResponse> {

    public InstanceBatch(@NonNull ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Reads instance_id from every row of the instance table, or returns an empty list when the
     * cursor has no first row.
     */
    private List<String> loadInstanceIds() {
        try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                InstanceUris.getInstanceUri(),
                InstanceIdProjection.instanceIdProjection,
                null,
                null,
                null)) {

            return CursorChecks.moveToFirst(cursor)
                    ? CursorQuery.from(cursor).getStrings(cursor.getColumnIndex("instance_id"))
                    : Collections.emptyList();
        }
    }

    /**
     * A null item list becomes empty, so the batch is empty and applyOperations skips the provider
     * call.
     */
    private List<ApiInstance> getInstances(@NonNull ApiInstanceListResponse response) {
        List<ApiInstance> instances = response.getItems();
        return instances == null
                ? Collections.emptyList()
                : instances;
    }

    @NonNull
    @Override
    protected List createBatch2(
            @NonNull ApiInstanceListResponse response) {
        return buildBatch(response);
    }

    /**
     * Each instance lands in exactly one of the two streams. Example: stored ids [i1, i2] and
     * response [i2, i3] give INSERT_INSTANCE for i3, then UPDATE_INSTANCE for i2. i1 is left as it
     * is, since this batch builds no deletes.
     */
    @NonNull
    protected List buildBatch(
            @NonNull final ApiInstanceListResponse response) {

        List operations = new ArrayList<>();

        final List<String> instanceIds = loadInstanceIds();
        final List<ApiInstance> instances = getInstances(response);

        final ItemPredicate<ApiInstance> instancePredicate = new ItemPredicate<ApiInstance>() {
            @Override
            public boolean apply(@Nullable ApiInstance o) {
                return instanceIds.contains(o.getId());
            }
        };

        operations.addAll(FluentStream.of(instances)
                .filter(instancePredicate.negate())
                .map(ApiErrorCode.INSERT_INSTANCE)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(instances)
                .filter(instancePredicate)
                .map(ApiErrorCode.UPDATE_INSTANCE)
                .collect(StreamCollectors.toList()));

        return operations;
    }


    /**
     * The column name must match the getColumnIndex lookup in loadInstanceIds.
     */
    private interface InstanceIdProjection {
        String[] instanceIdProjection = {"instance_id"};
    }
}

/*
 * Builds a batch that inserts or updates the single customer carried by a customer response. It
 * chooses insert when the customer's id is not yet among the stored customer ids. The inherited
 * apply calls createBatch2, which delegates to buildBatch, and the resulting operations go to
 * applyOperations.
 */
package app.widget.batch;

import android.content.ContentResolver;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvinor.android.http.model.ApiCustomer;
import com.calvinor.android.http.model.response.ApiCustomerResponse;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import contract.CustomerUris;

import database.CursorChecks;
import database.CursorQuery;

import function.ItemPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import operations.ApiErrorCode;

import streams.StreamCollectors;
import streams.FluentStream;

public final class CustomerBatch
        extends WidgetBatch<ApiCustomerResponse> {

    public CustomerBatch(@NonNull ContentResolver contentResolver) {
        super(contentResolver);
    }

    /**
     * Reads the customer_id column of every stored customer; the list is empty when the cursor has
     * no first row.
     */
    private List<String> loadCustomerIds() {
        try (Cursor cursor = MAMContentResolverManagement.query(getResolver(),
                CustomerUris.CONTENT_URI,
                CustomerIdProjection.customerIdProjection,
                null,
                null,
                null)) {

            return CursorChecks.moveToFirst(cursor)
                    ? CursorQuery.from(cursor).getStrings(cursor.getColumnIndex("customer_id"))
                    : Collections.emptyList();
        }
    }

    /**
     * Wraps the one customer in a list so the same stream code used by the list batches applies.
     */
    private List<ApiCustomer> getCustomers(@NonNull ApiCustomerResponse response) {
        return Collections.singletonList(response.getCustomer());
    }

    @NonNull
    @Override
    protected List createBatch2(@NonNull ApiCustomerResponse response) {
        return buildBatch(response);
    }

    /**
     * Ids are read once before any operation is built, and the predicate and its negation split
     * the one-element list. A stored id therefore gives one UPDATE_CUSTOMER; otherwise the
     * customer gets one INSERT_CUSTOMER.
     */
    @NonNull
    protected List buildBatch(
            @NonNull final ApiCustomerResponse response) {

        List operations = new ArrayList<>();

        final List<String> customerIds = loadCustomerIds();
        final List<ApiCustomer> customers = getCustomers(response);

        final ItemPredicate<ApiCustomer> customerPredicate = new ItemPredicate<ApiCustomer>() {
            @Override
            public boolean apply(@Nullable ApiCustomer o) {
                return customerIds.contains(o.getId());
            }
        };

        operations.addAll(FluentStream.of(customers)
                .filter(customerPredicate.negate())
                .map(ApiErrorCode.INSERT_CUSTOMER)
                .collect(StreamCollectors.toList()));

        operations.addAll(FluentStream.of(customers)
                .filter(customerPredicate)
                .map(ApiErrorCode.UPDATE_CUSTOMER)
                .collect(StreamCollectors.toList()));

        return operations;
    }


    /**
     * The column name must match the getColumnIndex lookup in loadCustomerIds.
     */
    private interface CustomerIdProjection {
        String[] customerIdProjection = {"customer_id"};
    }
}

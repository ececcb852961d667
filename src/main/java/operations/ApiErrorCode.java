/*
 * Holds four ready Transform constants that each turn a backend customer or instance into one
 * ContentProviderOperation. The inserts write both the id and the name of a row. The updates write
 * only the name and select the row whose id column equals the object's id, so an update for an id
 * that isn't stored changes no row. The caller decides, for each object, whether to insert or
 * update.
 */
package operations;

import android.content.ContentProviderOperation;

import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiCustomer;

import contract.CustomerUris;
import contract.InstanceUris;

import function.Transform;

/**
 * The content database operations that write the customers and instances a batch stores: an
 * insert for a row not stored yet, an update of the stored row by its id.
 */
public final class ApiErrorCode {

    /**
     * The private constructor keeps the class from being instantiated, since it only carries
     * constants.
     */
    private ApiErrorCode() {
    }

    public static final Transform<ApiCustomer, ContentProviderOperation> INSERT_CUSTOMER =
            new Transform<ApiCustomer, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ApiCustomer customer) {
                    // Nothing here looks for a stored row with the same id, so the caller must
                    // choose the insert only for ids that are not stored yet.
                    return ContentProviderOperation.newInsert(CustomerUris.CONTENT_URI)
                            .withValue("customer_id", customer.getId())
                            .withValue("customer_name", customer.getName()).build();
                }
            };

    public static final Transform<ApiCustomer, ContentProviderOperation> UPDATE_CUSTOMER =
            new Transform<ApiCustomer, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ApiCustomer customer) {
                    // The id is passed as a selection argument, not written into the SQL text, so
                    // it is matched as a plain value whatever characters it contains.
                    return ContentProviderOperation.newUpdate(CustomerUris.CONTENT_URI)
                            .withValue("customer_name", customer.getName())
                            .withSelection("customer_id = ?", new String[]{customer.getId()}).build();
                }
            };

    public static final Transform<ApiInstance, ContentProviderOperation> INSERT_INSTANCE =
            new Transform<ApiInstance, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ApiInstance instance) {
                    // Instances get their URI from InstanceUris.getInstanceUri() instead of a
                    // constant, but follow the same insert and update split as customers.
                    return ContentProviderOperation.newInsert(InstanceUris.getInstanceUri())
                            .withValue("instance_id", instance.getId())
                            .withValue("instance_name", instance.getName()).build();
                }
            };

    public static final Transform<ApiInstance, ContentProviderOperation> UPDATE_INSTANCE =
            new Transform<ApiInstance, ContentProviderOperation>() {
                @Override
                public ContentProviderOperation apply(ApiInstance instance) {
                    // As with the customer update, only the name changes, and an id that isn't
                    // stored updates no row.
                    return ContentProviderOperation.newUpdate(InstanceUris.getInstanceUri())
                            .withValue("instance_name", instance.getName())
                            .withSelection("instance_id = ?", new String[]{instance.getId()}).build();
                }
            };

}

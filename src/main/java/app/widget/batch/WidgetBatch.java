package app.widget.batch;

import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.calvinor.android.http.model.response.ApiResponse;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import contract.ContentContract;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;


/**
 * Batch class for import of API response to the database. Batch object is constructed from API
 * response, which is possible to apply to database later.
 */

public abstract class WidgetBatch<T extends ApiResponse> {

    @NonNull
    private final ContentResolver resolver;

    public WidgetBatch(@NonNull ContentResolver contentResolver) {
        resolver = contentResolver;
    }

    /**
     * Construct the batch and apply it to database.
     * @param response Object which is source for the batch.
     */
    public void apply( @NonNull T response) {
        // Subclasses that need extra arguments make createBatch2 throw, so this call fails for
        // them.
        applyOperations(createBatch2(response));
    }

    /**
     * Execute given operations.
     * @param operations Operations to apply.
     */
    protected void applyOperations(@NonNull List operations) {
        // The duration is logged even when nothing is applied or the batch fails.
        long now = System.currentTimeMillis();
        // An empty list skips the provider call entirely.
        if (!operations.isEmpty()) {
            try {
                // All operations go to the provider in one applyBatch call, in list order. A
                // RemoteException or OperationApplicationException is only logged; the caller gets
                // no signal that nothing was written.
                MAMContentResolverManagement.applyBatch(resolver,
                        ContentContract.AUTHORITY,
                        new ArrayList<>(operations));

            } catch (RemoteException | OperationApplicationException e) {
                Logger.error(e, "Error updating database");
            }
        }
        Logger.debug("ApplyBatch took: %d ms", System.currentTimeMillis() - now);
    }

    /**
     * Create the list of operations which are used to populate database.
     * @param response Object which is used as source of imported data.
     * @return List of operations.
     */
    @NonNull
    protected abstract List createBatch2(@NonNull T response);

    public ContentResolver getResolver() {
        return resolver;
    }
}

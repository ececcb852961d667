// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.content;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.net.Uri;

import java.util.ArrayList;

/** Routes the provider's writes to their MAM variants. */
public abstract class MAMContentProvider extends ContentProvider {
    /**
     * Every call here goes straight to its MAM variant with no app protection check in this stub,
     * unlike the Intune SDK, which can block access by policy first.
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return insertMAM(uri, values);
    }

    public abstract Uri insertMAM(Uri uri, ContentValues values);

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        return bulkInsertMAM(uri, values);
    }

    public int bulkInsertMAM(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return deleteMAM(uri, selection, selectionArgs);
    }

    public abstract int deleteMAM(Uri uri, String selection, String[] selectionArgs);

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return updateMAM(uri, values, selection, selectionArgs);
    }

    public abstract int updateMAM(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    @Override
    public final ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return applyBatchMAM(operations);
    }

    public ContentProviderResult[] applyBatchMAM(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return super.applyBatch(operations);
    }
}
